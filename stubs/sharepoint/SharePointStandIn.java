/*
 * SharePoint stand-in (dev/test only): a small HTTP server on 127.0.0.1 that answers the SharePoint REST calls
 * of this project from what a site folder holds. Start: java sharepoint.SharePointStandIn <port> <site folder>
 * The site is served under any path: whatever precedes "/_api/" in a request is taken as the site's
 * server-relative URL (e.g. http://127.0.0.1:PORT/sites/x/_api/lists -> site "/sites/x").
 *
 * Site folder format:
 *   lists/<Title>/list.properties          one folder per list; every key is a list property sent as d:<key> in the
 *                                          lists feed (Id, BaseTemplate, BaseType, EntityTypeName,
 *                                          ListItemEntityTypeFullName, ItemCount, DocumentTemplateUrl, ...);
 *                                          Title defaults to the folder name
 *   lists/<Title>/views/<View>.properties  one file per view: DefaultView=true|false, ViewFields=Title,Created,...
 *   files/<site-relative path>             file contents, e.g. files/Shared Documents/a.txt
 *   fileids.properties                     <UniqueId>=<site-relative path> (e.g. 3f2504e0-...=Shared Documents/a.txt)
 *
 * Answers: GET _api/lists[?$expand=Views/ViewFields] (Atom), GET _api/search/query?querytext='UniqueId:<id>' (JSON,
 * odata=nometadata), GET _api/web/GetFileById(guid'<id>')/$value, GET
 * _api/web/GetFileByServerRelativePath(decodedurl=@p1)/$value?@p1='<path>'. Unknown requests get 404, and so does a
 * handler's FileNotFoundException.
 * Adding a handler: write a class with a static register(SharePointStandIn s) calling s.route(regex, handler)
 * (regex over the part after "/_api/"), and call it from start().
 */
package sharepoint;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class SharePointStandIn {

    public interface Handler {
        void handle(Call call) throws IOException;
    }

    // One request: the site path, the part after /_api/, the decoded query and the route's regex groups.
    public static class Call {
        public final HttpExchange exchange;
        public final Path site;
        public final String sitePath, api;
        public final Map<String, String> query = new HashMap<>();
        public Matcher match;

        Call(HttpExchange exchange, Path site, String sitePath, String api) {
            this.exchange = exchange;
            this.site = site;
            this.sitePath = sitePath;
            this.api = api;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String p : raw.split("&")) {
                    int eq = p.indexOf('=');
                    query.put(decode(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : decode(p.substring(eq + 1)));
                }
            }
        }

        // The site URL as the client sees it.
        public String siteUrl() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + sitePath;
        }

        public void send(int status, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        public void send(int status, String type, String body) throws IOException {
            send(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public void json(Object value) throws IOException {
            send(200, "application/json;odata=nometadata", new Gson().toJson(value));
        }
    }

    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final Path site;

    public SharePointStandIn(Path site) {
        this.site = site;
    }

    public void route(String regex, Handler handler) {
        routes.put(Pattern.compile(regex, Pattern.CASE_INSENSITIVE), handler);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    public static HttpServer start(int port, Path site) throws IOException {
        SharePointStandIn s = new SharePointStandIn(site);
        s.route("lists", s::lists);
        s.route("search/query", s::search);
        s.route("web/GetFileById\\(guid'(.*)'\\)/\\$value", s::fileById);
        s.route("web/GetFileByServerRelativePath\\(decodedurl=@p1\\)/\\$value", s::fileByPath);
        ListDataHandlers.register(s);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", s::dispatch);
        server.start();
        return server;
    }

    /**
     * Requests are routed by path alone in this stub: the HTTP method and any Authorization header
     * are ignored. SharePoint, unlike this, requires an authenticated caller and treats a GET and
     * a POST to the same endpoint differently.
     */
    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/_api/");
            if (i >= 0) {
                Call call = new Call(ex, site, path.substring(0, i), path.substring(i + 6));
                for (Map.Entry<Pattern, Handler> r : routes.entrySet()) {
                    call.match = r.getKey().matcher(call.api);
                    if (call.match.matches()) {
                        r.getValue().handle(call);
                        return;
                    }
                }
            }
            // This stub sends a 404 with a plain-text body. SharePoint reports errors as a
            // structured OData error object instead.
            new Call(ex, site, "", "").send(404, "text/plain", "Not found: " + path);
        } catch (FileNotFoundException e) {
            new Call(ex, site, "", "").send(404, "text/plain", e.getMessage());
        } catch (RuntimeException | IOException e) {
            new Call(ex, site, "", "").send(500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    public static Properties load(Path file) throws IOException {
        Properties p = new Properties();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            }
        }
        return p;
    }

    public static List<Path> children(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    public static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // The lists feed (Atom), with each list's views and their fields when $expand asks for Views.
    private void lists(Call c) throws IOException {
        boolean views = c.query.getOrDefault("$expand", "").contains("Views");
        String base = c.siteUrl() + "/_api/";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\""
                + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\"><id>" + xml(base) + "lists</id>");
        for (Path dir : children(site.resolve("lists"))) {
            Properties p = load(dir.resolve("list.properties"));
            p.putIfAbsent("Title", dir.getFileName().toString());
            String href = base + "Web/Lists(guid'" + p.getProperty("Id") + "')";
            sb.append("<entry><id>").append(xml(href)).append("</id>");
            if (views) {
                sb.append("<link rel=\"http://schemas.microsoft.com/ado/2007/08/dataservices/related/Views\"><m:inline><feed>");
                for (Path v : children(dir.resolve("views"))) {
                    Properties vp = load(v);
                    sb.append("<entry><link rel=\"http://schemas.microsoft.com/ado/2007/08/dataservices/related/ViewFields\">"
                            + "<m:inline><entry><content type=\"application/xml\"><m:properties><d:Items>");
                    for (String f : vp.getProperty("ViewFields", "").split(",")) {
                        if (!f.isBlank()) sb.append("<d:element>").append(xml(f.trim())).append("</d:element>");
                    }
                    sb.append("</d:Items></m:properties></content></entry></m:inline></link><content type=\"application/xml\"><m:properties>")
                            .append(props(Map.of("Title", v.getFileName().toString().replaceAll("\\.properties$", ""),
                                    "DefaultView", vp.getProperty("DefaultView", "false"))))
                            .append("</m:properties></content></entry>");
                }
                sb.append("</feed></m:inline></link>");
            }
            sb.append("<content type=\"application/xml\"><m:properties>").append(props(p)).append("</m:properties></content></entry>");
        }
        c.send(200, "application/atom+xml;charset=utf-8", sb.append("</feed>").toString());
    }

    private static String props(Map<?, ?> p) {
        StringBuilder sb = new StringBuilder();
        // Every value is written as untyped text in this stub. SharePoint's Atom feed marks
        // non-string properties with an m:type attribute, such as Edm.Int32 or Edm.Boolean.
        new TreeMap<>(p).forEach((k, v) -> sb.append("<d:").append(k).append('>').append(xml(v.toString())).append("</d:").append(k).append('>'));
        return sb.toString();
    }

    // Search by UniqueId: one row with the file's site URL, or no rows.
    private void search(Call c) throws IOException {
        Matcher m = Pattern.compile("UniqueId:([^']*)").matcher(c.query.getOrDefault("querytext", ""));
        String path = m.find() ? filePath(m.group(1)) : null;
        List<Object> rows = new ArrayList<>();
        if (path != null) {
            // Each row here carries only the Path and SPWebUrl cells, with no ValueType.
            // SharePoint search rows hold many more cells, and each cell includes its ValueType.
            rows.add(Map.of("Cells", List.of(Map.of("Key", "Path", "Value", c.siteUrl() + "/" + path),
                    Map.of("Key", "SPWebUrl", "Value", c.siteUrl()))));
        }
        c.json(Map.of("PrimaryQueryResult", Map.of("RelevantResults", Map.of("Table", Map.of("Rows", rows)))));
    }

    private String filePath(String uniqueId) throws IOException {
        for (Map.Entry<Object, Object> e : load(site.resolve("fileids.properties")).entrySet()) {
            if (e.getKey().toString().equalsIgnoreCase(uniqueId)) return e.getValue().toString();
        }
        return null;
    }

    private void fileById(Call c) throws IOException {
        sendFile(c, filePath(c.match.group(1)));
    }

    private void fileByPath(Call c) throws IOException {
        String p = c.query.getOrDefault("@p1", "");
        p = p.startsWith("'") && p.endsWith("'") && p.length() > 1 ? p.substring(1, p.length() - 1).replace("''", "'") : p;
        boolean inSite = p.toLowerCase().startsWith(c.sitePath.toLowerCase() + "/");
        sendFile(c, inSite ? p.substring(c.sitePath.length() + 1) : null);
    }

    private void sendFile(Call c, String relativePath) throws IOException {
        Path root = site.resolve("files").normalize();
        Path f = relativePath == null ? null : root.resolve(relativePath).normalize();
        if (f == null || !f.startsWith(root) || !Files.isRegularFile(f)) {
            c.send(404, "text/plain", "File Not Found.");
            return;
        }
        try (InputStream in = Files.newInputStream(f)) {
            c.send(200, "application/octet-stream", in.readAllBytes());
        }
    }
}
