package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

// One GET request (java.net.http), a POST when it has a body; the media type is the Accept header (and the body's type).
public class RequestBuilder {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private final String url;
    private String mediaType = "application/atom+xml";
    private String body;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    // The response body; an HTTP error status is a FilterException with the server's message.
    public InputStream send() throws FilterException {
        try {
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).header("Accept", mediaType);
            if (body != null) builder.header("Content-Type", mediaType).POST(HttpRequest.BodyPublishers.ofString(body));
            HttpRequest request = builder.build();
            HttpResponse<InputStream> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() >= 400) {
                throw new FilterException("HTTP " + response.statusCode() + ": " + new TextReader().readAll(response.body()));
            }
            return response.body();
        } catch (IOException | InterruptedException | IllegalArgumentException e) {
            throw ErrorWrapper.wrap(e);
        }
    }
}
