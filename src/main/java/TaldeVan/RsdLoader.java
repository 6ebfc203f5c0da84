/*
 * Makes one RsdEntry per file in the Location folder matching a pattern; write then feeds each
 * entry's properties to a MetadataWriter.
 */
package TaldeVan;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

// Loads the standard (.rsd) table definitions from the folder of the Location setting; a table per file.
public class RsdLoader {
    public static ArrayList<RsdEntry> load(String pattern, ConnectionSettings settings) throws FilterException {
        ArrayList<RsdEntry> entries = new ArrayList<RsdEntry>();
        String location = settings.getProperty("Location");
        // A missing, empty or non-directory location yields an empty list, not an error.
        if (StringUtils.isEmpty(location) || !Files.isDirectory(Paths.get(location))) return entries;
        // SQL-style % wildcards become glob *, so %.rsd matches every file ending in .rsd.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(location), pattern.replace('%', '*'))) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                // The table name drops the last extension: Orders.rsd becomes Orders.
                entries.add(new RsdEntry(name.substring(0, name.lastIndexOf('.'))));
            }
        } catch (IOException e) {
            throw ErrorWrapper.wrap(e);
        }
        return entries;
    }

    public static void write(ArrayList<RsdEntry> entries, MetadataWriter writer) {
        for (RsdEntry entry : entries) {
            // Every property goes to set, then end closes that entry.
            entry.forEach(writer::set);
            writer.end();
        }
    }
}
