/*
 * SharePoint stand-in, list data (dev/test only): handlers added to SharePointStandIn for a list's fields, its items by
 * pages, and role definitions. Site folder:
 *   lists/<Title>/fields/<EntityPropertyName>.properties   one file per field (Title, TypeAsString, IsDependentLookup,
 *                                                          DependentLookupInternalNames=a,b sent as an array, ...)
 *   lists/<Title>/items/<Id>.properties                    one file per item, served in the order of Id
 *   roles/<Name>.properties                                role definitions, written by POST web/roledefinitions
 * Answers (JSON, odata=nometadata): GET web/lists?$expand=Fields (each list's Id, Title and Fields), GET
 * web/lists(guid'<Id>')/fields, GET web/lists(guid'<Id>')/items?$top=N[&$skiptoken=Paged=TRUE&p_ID=<last Id>] (with
 * odata.nextLink while more items follow; a list the site does not hold gets 404), POST web/roledefinitions (body: the
 * role's properties).
 */
package sharepoint;

import com.google.gson.Gson;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ListDataHandlers {
    public static void register(SharePointStandIn s) {
        s.route("web/lists", ListDataHandlers::listsWithFields);
        s.route("web/lists\\(guid'(.*)'\\)/fields", c -> c.json(Map.of("value", fields(list(c)))));
        s.route("web/lists\\(guid'(.*)'\\)/items", ListDataHandlers::items);
        s.route("web/roledefinitions", ListDataHandlers::addRole);
    }

    // The folder of the list with the Id; none is a FileNotFoundException, answered 404.
    private static Path list(SharePointStandIn.Call c) throws IOException {
        for (Path dir : SharePointStandIn.children(c.site.resolve("lists")))
            if (c.match.group(1).equalsIgnoreCase(SharePointStandIn.load(dir.resolve("list.properties")).getProperty("Id"))) return dir;
        throw new FileNotFoundException("List does not exist: " + c.match.group(1));
    }

    private static List<Object> fields(Path list) throws IOException {
        List<Object> fields = new ArrayList<>();
        for (Path f : SharePointStandIn.children(list.resolve("fields"))) {
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("EntityPropertyName", f.getFileName().toString().replaceAll("\\.properties$", ""));
            SharePointStandIn.load(f).forEach((k, v) -> field.put(k.toString(),
                    k.equals("DependentLookupInternalNames") ? v.toString().split(",") : v));
            fields.add(field);
        }
        return fields;
    }

    private static void listsWithFields(SharePointStandIn.Call c) throws IOException {
        List<Object> lists = new ArrayList<>();
        for (Path dir : SharePointStandIn.children(c.site.resolve("lists"))) {
            Properties p = SharePointStandIn.load(dir.resolve("list.properties"));
            lists.add(Map.of("Id", p.getProperty("Id", ""), "Title", p.getProperty("Title", dir.getFileName().toString()),
                    "Fields", fields(dir)));
        }
        c.json(Map.of("value", lists));
    }

    private static void items(SharePointStandIn.Call c) throws IOException {
        int top = Integer.parseInt(c.query.getOrDefault("$top", "100"));
        String token = c.query.getOrDefault("$skiptoken", "");
        int after = token.contains("p_ID=") ? Integer.parseInt(token.replaceAll(".*p_ID=(\\d+).*", "$1")) : 0;
        List<Properties> items = new ArrayList<>();
        for (Path f : SharePointStandIn.children(list(c).resolve("items"))) {
            Properties p = SharePointStandIn.load(f);
            p.putIfAbsent("Id", f.getFileName().toString().replaceAll("\\.properties$", ""));
            if (Integer.parseInt(p.getProperty("Id")) > after) items.add(p);
        }
        items.sort(Comparator.comparingInt(p -> Integer.parseInt(p.getProperty("Id"))));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("value", items.subList(0, Math.min(top, items.size())));
        if (items.size() > top) {
            String next = "Paged=TRUE&p_ID=" + items.get(top - 1).getProperty("Id");
            page.put("odata.nextLink", c.siteUrl() + "/_api/" + c.api + "?$top=" + top + "&$skiptoken="
                    + URLEncoder.encode(next, StandardCharsets.UTF_8));
        }
        c.json(page);
    }

    private static void addRole(SharePointStandIn.Call c) throws IOException {
        Properties role = new Properties();
        role.putAll(new Gson().fromJson(new InputStreamReader(c.exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class));
        Path file = c.site.resolve("roles").resolve(role.getProperty("Name") + ".properties");
        Files.createDirectories(file.getParent());
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            role.store(w, null);
        }
        c.send(201, "application/json;odata=nometadata", new Gson().toJson(role));
    }
}
