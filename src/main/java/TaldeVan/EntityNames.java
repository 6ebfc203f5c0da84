package TaldeVan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntityNames {
    private static final Pattern ESCAPE = Pattern.compile("_x([0-9A-Fa-f]{4})_");

    // An entity type name with its _xHHHH_ escapes decoded, e.g. Shared_x0020_Documents -> Shared Documents.
    public static String toExternalName(String name) {
        Matcher m = ESCAPE.matcher(name);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        return m.appendTail(sb).toString();
    }
}
