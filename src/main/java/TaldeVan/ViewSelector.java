package TaldeVan;

// Chooses the handler that runs a statement's query on a view.
public interface ViewSelector {
	void selectView(StatementContext stmtContext) throws FilterException;

	String getName();
}
