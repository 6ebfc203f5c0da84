/*
 * Alter action renaming a table.
 */
package TaldeVan;

public class RenameTableAction extends ColumnAlterAction
{
	private final QualifiedName target;

	public RenameTableAction(String target)
	{
		super(AlterActionType.RENAME_TABLE, new ItemList<ColumnDefinition>());
		// Split at the last dot, so a.b.c gives schema a.b and name c.
		this.target = QualifiedName.parse(target);
	}

	public QualifiedName getTarget()
	{
		return target;
	}
}
