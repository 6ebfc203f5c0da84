package TaldeVan;

// An ALTER TABLE action of one of the AlterActionType kinds, on the columns given.
public class ColumnAlterAction extends AlterAction
{
	private final AlterActionType actionType;
	private final ItemList<ColumnDefinition> columns;

	public ColumnAlterAction(AlterActionType actionType, ItemList<ColumnDefinition> columns)
	{
		this.actionType = actionType;
		this.columns = columns;
	}

	public AlterActionType getActionType()
	{
		return actionType;
	}

	public ItemList<ColumnDefinition> getColumns()
	{
		return columns;
	}
}
