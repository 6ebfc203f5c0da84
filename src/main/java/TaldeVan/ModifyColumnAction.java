/*
 * An ALTER COLUMN action over the given column definitions.
 */
package TaldeVan;

public class ModifyColumnAction extends ColumnAlterAction
{
	public ModifyColumnAction(ItemList<ColumnDefinition> columns)
	{
		super(AlterActionType.ALTER_COLUMN, columns);
	}
}
