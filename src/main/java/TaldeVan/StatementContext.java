package TaldeVan;

import java.util.Hashtable;

// A statement being run: its attributes (the "connection", the "query", ...) and the parameters of the query it runs.
public class StatementContext {
	private final Hashtable<String, Object> attributes = new Hashtable<>();
	private Record parameters = new Record();
	private QueryHandler handler;

	public StatementContext(SpConnection connection) {
		attributes.put("connection", connection);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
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
