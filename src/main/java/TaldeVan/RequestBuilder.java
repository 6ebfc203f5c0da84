package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

// One GET request (java.net.http); the media type is the Accept header.
public class RequestBuilder {
    private final String url;
    private String mediaType = "application/atom+xml";

    public RequestBuilder(String url) {
        this.url = url;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    // The response body; an HTTP error status is a FilterException with the server's message.
    public InputStream send() throws FilterException {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Accept", mediaType).GET().build();
            HttpResponse<InputStream> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() >= 400) {
                throw new FilterException("HTTP " + response.statusCode() + ": " + new TextReader().readAll(response.body()));
            }
            return response.body();
        } catch (IOException | InterruptedException | IllegalArgumentException e) {
            throw ErrorWrapper.wrap(e);
        }
    }
}
