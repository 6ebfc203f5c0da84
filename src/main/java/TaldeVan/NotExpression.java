/*
 * A NOT filter node; Query.acceptFilter visits it, then walks its operand.
 */
package TaldeVan;

// NOT operand.
public class NotExpression extends FilterNode
{
	private final Expression operand;

	public NotExpression(Expression operand)
	{
		this.operand = operand;
	}

	public Expression getOperand()
	{
		return operand;
	}
}
