package TaldeVan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * A session running SQL; its format settings turn parameter values into text.
 */
public class SqlSession implements Session {
    private final DateFormat formatSettings = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DateFormat getFormatSettings() {
        return formatSettings;
    }
}
