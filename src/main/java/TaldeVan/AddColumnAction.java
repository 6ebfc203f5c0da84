package TaldeVan;

public class AddColumnAction extends ColumnAlterAction
{
	// the two flags are the caller's options (IF NOT EXISTS, FIRST); Oracle writes neither
	public AddColumnAction(ItemList<ColumnDefinition> columns, boolean ifNotExists, boolean first)
	{
		super(AlterActionType.ADD_COLUMN, columns);
	}
}
