package TaldeVan;

// A statement being run: an OperationContext whose objects are its attributes (the "connection", the "query", ...),
// and the parameters of the query it runs.
public class StatementContext extends OperationContext {
	private Record parameters = new Record();
	private QueryHandler handler;

	public StatementContext(SpConnection connection) {
		setObject("connection", connection);
	}

	public Object getAttribute(String name) {
		return getObject(name);
	}

	public void setAttribute(String name, Object value) {
		setObject(name, value);
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	// Runs the query with these parameters, handing each record it reads to the handler.
	public void execute(ColumnQuery query, Record parameters, RecordHandler handler) throws FilterException {
		this.parameters = parameters;
		query.run((SpConnection) getAttribute("connection"), parameters, handler);
	}

	// The handler a ViewSelector chose for the query.
	public void setHandler(QueryHandler handler) {
		this.handler = handler;
	}

	public QueryHandler getHandler() {
		return handler;
	}
}
