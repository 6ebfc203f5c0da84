package TaldeVan;

import java.util.Iterator;
import java.util.List;

/**
 * Hands out the rows a command writes, one at a time.
 */
public class RowReader {

    private final Iterator<Record> rows;

    public RowReader(List<Record> rows) {
        this.rows = rows.iterator();
    }

    public boolean isDone() {
        return !rows.hasNext();
    }

    public Record next() {
        return rows.next();
    }
}
