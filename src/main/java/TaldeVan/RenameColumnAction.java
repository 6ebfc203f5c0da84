/*
 * Alter action that renames one column, holding the old and new column references.
 */
package TaldeVan;

public class RenameColumnAction extends ColumnAlterAction
{
	private final ColumnReference oldColumn;
	private final ColumnReference newColumn;

	public RenameColumnAction(ColumnReference oldColumn, ColumnReference newColumn)
	{
		// Passes an empty definition list; only the two references describe the rename.
		super(AlterActionType.RENAME_COLUMN, new ItemList<ColumnDefinition>());
		this.oldColumn = oldColumn;
		this.newColumn = newColumn;
	}

	public ColumnReference getOldColumn()
	{
		return oldColumn;
	}

	public ColumnReference getNewColumn()
	{
		return newColumn;
	}
}
