package TaldeVan;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Builds a URL on the connection's site URL.
public class UrlBuilder {
    private final StringBuilder path;
    private final List<String[]> query = new ArrayList<String[]>();

    public UrlBuilder(OperationContext context) {
        path = new StringBuilder(DownloadBase.getSiteUrl(((ConnectionSettings) context.getObject("connection")).getProperty("URL")));
    }

    public UrlBuilder appendPath(String[] segments) {
        for (String segment : segments) path.append('/').append(segment);
        return this;
    }

    public UrlBuilder addQuery(String name, String value) {
        query.add(new String[] { name, value });
        return this;
    }

    // encode: URL-encode the query values
    public String build(boolean encode) {
        StringBuilder url = new StringBuilder(path);
        for (String[] q : query) {
            url.append(url.length() == path.length() ? '?' : '&').append(q[0]).append('=')
                    .append(encode ? URLEncoder.encode(q[1], StandardCharsets.UTF_8) : q[1]);
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return build(true);
    }
}
