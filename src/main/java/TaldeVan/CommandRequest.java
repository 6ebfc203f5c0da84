package TaldeVan;

import com.google.gson.Gson;
import java.util.Hashtable;

// Creates a role definition on the site: POSTs its Name, Description and Permissions to web/roledefinitions.
public class CommandRequest extends RestClient {
	private final Hashtable<String, String> parameters = new Hashtable<>();
	OperationContext context;

	public Hashtable<String, String> getParameters() {
		return parameters;
	}

	// Options of the platform's HTTP client, which this program does not use.
	public void setOption(String option) {
	}

	public void reset() {
		response = null;
	}

	public void setName(int index, String value) {
		parameters.put("Name", value);
	}

	public void setDescription(int index, String value) {
		parameters.put("Description", value);
	}

	public void setPermissions(int index, String value) {
		parameters.put("Permissions", value);
	}

	@Override
	protected void configureRequest(RequestBuilder builder) {
		builder.setMediaType("application/json;odata=nometadata");
		builder.setBody(new Gson().toJson(parameters));
	}

	public void submit() throws FilterException {
		send(context, new UrlBuilder(context).appendPath(new String[] {"_api", "web", "roledefinitions"}).build(false));
		new TextReader().readAll(response);
	}
}
