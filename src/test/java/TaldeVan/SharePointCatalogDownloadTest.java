package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharePointCatalogDownloadTest {
    /**
     * The id that fileids.properties maps to Shared Documents/sub/a.txt, so downloads by unique id
     * resolve to "hello".
     */
    static final String ID = "3f2504e0-4f89-11d3-9a0c-0305e82c3301";
    @TempDir
    static Path dir;
    static String site;

    static void write(String path, String text) throws Exception {
        Path p = dir.resolve(path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    @BeforeAll
    static void start() throws Exception {
        write("site/lists/Tasks/list.properties", "Id=t1\nBaseTemplate=100\nBaseType=0\nEntityTypeName=TasksList\n");
        write("site/lists/Tasks/views/All Items.properties", "DefaultView=true\nViewFields=LinkTitle,Status\n");
        write("site/lists/Tasks/views/Late.properties", "ViewFields=Title\n");
        write("site/lists/Announcements/list.properties", "Id=a1\nBaseTemplate=104\nBaseType=0\n");
        write("site/lists/Documents/list.properties", "Id=d1\nBaseTemplate=101\nBaseType=1\nEntityTypeName=Shared_x0020_Documents\n"
                + "DocumentTemplateUrl=/sites/x/Shared Documents/Forms/template.dotx\n");
        write("site/files/Shared Documents/sub/a.txt", "hello");
        write("site/files/Shared Documents/sub/b c.txt", "hi");
        write("site/fileids.properties", ID + "=Shared Documents/sub/a.txt\n");
        write("rsd/Announcements.rsd", "<api:script/>");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        sharepoint.SharePointStandIn.main(new String[] { "" + port, dir.resolve("site").toString() });
        site = "http://127.0.0.1:" + port + "/sites/x";
    }

    static OperationContext context(String... inputs) {
        OperationContext c = new OperationContext();
        c.setObject("connection", new ConnectionSettings().set("URL", site).set("Location", dir.resolve("rsd").toString())
                .set("sharepointedition", "SharePoint Online"));
        // Inputs are name and value pairs; the i + 1 bound drops an unpaired trailing name.
        for (int i = 0; i + 1 < inputs.length; i += 2) c.set(inputs[i], inputs[i + 1]);
        return c;
    }

    static List<Record> tables(String kind, String exposed) throws Exception {
        SharePointListCatalog catalog = new SharePointListCatalog();
        OperationContext c = context();
        ((ConnectionSettings) c.getObject("connection")).set("ExposedTableTypes", exposed);
        catalog.setContext(c);
        MetadataCollector writer = new MetadataCollector(kind);
        catalog.loadTables(writer);
        return writer.tables;
    }

    static String download(String... inputs) throws Exception {
        Path file = dir.resolve("out.txt");
        // Deleting the output first keeps a file left by an earlier call from passing as this
        // call's result.
        Files.deleteIfExists(file);
        OperationContext c = context(inputs);
        c.set("file", file.toString());
        c.set("url", site);
        new SharepointDownload().run(c);
        return Files.readString(file);
    }

    @Test
    void catalogWritesOneTablePerListAndViewTables() throws Exception {
        List<Record> t = tables(QueryKinds.TABLES, null);
        // Names come back sorted; the rsd folder holds an Announcements.rsd script, and the list
        // expectations include Announcements_1 besides Announcements.
        assertEquals(List.of("Announcements", "Announcements_1", "Documents", "Tasks"), t.stream().map(r -> r.get("TableName")).toList());
        assertEquals("true", t.get(0).get("IsStandardTable"));
        Record docs = t.get(2), tasks = t.get(3);
        assertEquals("d1", docs.get("other:listid"));
        // The root is the DocumentTemplateUrl with the trailing Forms/template.dotx removed:
        // "/sites/x/Shared Documents/Forms/template.dotx" gives "/sites/x/Shared Documents".
        assertEquals("/sites/x/Shared Documents", docs.get("other:libraryRootPath"));
        // Documents has BaseType 1 and is expected not insertable; Tasks, with BaseType 0, is.
        assertEquals("false", docs.get("IsInsertable"));
        assertEquals("true", tasks.get("IsInsertable"));
        assertNull(tasks.get("other:libraryRootPath"));
        // The href is built from the site URL and the list's Id t1.
        assertEquals(site + "/_api/Web/Lists(guid't1')/Items", tasks.get("other:TableHref"));

        Map<String, String> views = new java.util.HashMap<>();
        tables(QueryKinds.TABLES, "Tables,Views").forEach(r -> views.put(r.get("TableName"), r.get("other:viewFields")));
        // The view "All Items" becomes Tasks_All_Items, and its LinkTitle field is reported as
        // Title.
        assertEquals("Title,Status", views.get("Tasks_All_Items"));
        assertEquals("Title", tables(QueryKinds.VIEWS, "Tables,Views").stream()
                .filter(r -> "Tasks_Late".equals(r.get("TableName"))).findFirst().orElseThrow().get("other:viewFields"));
        assertEquals("Title", views.get("Tasks_Late"));
        // Exposing views keeps the list tables as well.
        assertTrue(views.containsKey("Tasks") && views.containsKey("Documents"));
    }

    @Test
    void downloadsByRemoteFileAndByUniqueId() throws Exception {
        assertEquals("hello", download("library", "Documents", "remotefile", "sub/a.txt"));
        // The %20 in the remote path is decoded, reaching the file "b c.txt".
        assertEquals("hi", download("library", "Documents", "remotefile", "sub/b%20c.txt"));
        // A server-relative or absolute URL carries the library, so no library input is needed.
        assertEquals("hello", download("remotefile", "/sites/x/Shared Documents/sub/a.txt"));
        assertEquals("hello", download("remotefile", site + "/Shared%20Documents/sub/a.txt"));
        assertEquals("hello", download("uniqueid", ID));
        // Braces and upper case are accepted around the id.
        assertEquals("hello", download("uniqueid", "{" + ID.toUpperCase() + "}"));
        // The id is taken from the sourcedoc parameter, whose braces are encoded as %7B and %7D.
        assertEquals("hello", download("uniqueid", site + "/_layouts/15/Doc.aspx?sourcedoc=%7B" + ID + "%7D&action=default"));
    }

    @Test
    void downloadErrors() {
        // The first entry of each case is the expected message fragment; the rest are input pairs.
        String[][] cases = {
                { "UniqueId or RemoteFile input is required", "library", "Documents" },
                { "mutually exclusive", "uniqueid", ID, "remotefile", "a.txt" },
                { "Library is required", "remotefile", "sub/a.txt" },
                { "within the site", "remotefile", "http://127.0.0.1:1/sites/y/Shared Documents/sub/a.txt" },
                { "No file was found", "uniqueid", "00000000-0000-0000-0000-000000000000" },
                { "must be consistent", "library", "Other", "remotefile", site + "/Shared Documents/sub/a.txt" } };
        for (String[] c : cases) {
            Exception e = assertThrows(FilterException.class, () -> download(java.util.Arrays.copyOfRange(c, 1, c.length)));
            assertTrue(e.getMessage().contains(c[0]), e.getMessage());
        }
    }
}
