package TaldeVan;

// Runs a statement (e.g. an INSERT on a standard table) with the operation's inputs, writing its result rows.
public interface StatementHandler {
	void execute(OperationContext context) throws FilterException;

	String describe();
}
