package TaldeVan;

public class DropColumnAction extends ColumnAlterAction
{
	// the flag is the caller's IF EXISTS option; Oracle does not write it
	public DropColumnAction(ItemList<ColumnDefinition> columns, boolean ifExists)
	{
		super(AlterActionType.DROP_COLUMN, columns);
	}
}
