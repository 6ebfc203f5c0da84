/*
 * Packs the setting into a bit mask that the three tests read.
 */
package TaldeVan;

// The ExposedTableTypes setting: a comma list of Tables, Views, DefaultViews (default Tables).
public class TableTypes {
    private static final int TABLES = 1, VIEWS = 2, DEFAULT_VIEWS = 4;

    public static int parse(String value) {
        if (StringUtils.isEmpty(value)) return TABLES;
        int types = 0;
        // Names are trimmed and matched ignoring case, and unknown names add nothing, so a list of
        // only unknown names gives 0, not the default.
        for (String type : value.split(",")) {
            type = type.trim();
            if (type.equalsIgnoreCase("Tables")) types |= TABLES;
            else if (type.equalsIgnoreCase("Views")) types |= VIEWS;
            else if (type.equalsIgnoreCase("DefaultViews")) types |= VIEWS | DEFAULT_VIEWS;
        }
        return types;
    }

    public static boolean includesTables(int types) {
        return (types & TABLES) != 0;
    }

    public static boolean includesViews(int types) {
        return (types & VIEWS) != 0;
    }

    /**
     * "DefaultViews" parses to 6, so includesViews is true for it too.
     */
    public static boolean defaultViewsOnly(int types) {
        return (types & DEFAULT_VIEWS) != 0;
    }
}
