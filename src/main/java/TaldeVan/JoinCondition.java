package TaldeVan;

// The condition a query joins a table on: the joined column.
public class JoinCondition
{
    private final Expression column;

    public JoinCondition(Expression column)
    {
        this.column = column;
    }

    public Expression getColumn()
    {
        return column;
    }
}
