/*
 * Reads the ListTemplates setting into a filter array and checks a template against it. An absent
 * or empty setting lets every template pass.
 */
package TaldeVan;

// Catalog helpers: the ListTemplates setting (comma list of base templates) filters the lists reported.
public class FieldUtils {
    public static void prepare(ConnectionSettings settings, MetadataWriter writer, OperationContext mapping) {
        // Only empties the writer; settings and mapping aren't read.
        writer.clear();
    }

    public static String[] getTemplateFilter(ConnectionSettings settings) {
        String templates = settings.getProperty("ListTemplates");
        // Spaces are removed before splitting at commas, so "a, b" gives a and b.
        return StringUtils.isEmpty(templates) ? null : StringUtils.split(templates.replace(" ", ""), ",");
    }

    public static boolean isTemplateIncluded(String[] templates, String template) {
        if (templates == null || templates.length == 0) return true;
        for (String t : templates) {
            // Matching is exact and case-sensitive.
            if (t.equals(template)) return true;
        }
        return false;
    }
}
