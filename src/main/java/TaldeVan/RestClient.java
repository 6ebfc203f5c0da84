package TaldeVan;

import java.io.InputStream;

// Sends a GET to the site; subclasses shape the request in configureRequest. The body is left in response.
public class RestClient {
    protected InputStream response;

    protected void configureRequest(RequestBuilder builder) {
    }

    public void send(OperationContext context, String url) throws FilterException {
        RequestBuilder builder = new RequestBuilder(url);
        configureRequest(builder);
        response = builder.send();
    }
}
