package TaldeVan;

import java.util.ArrayList;

/**
 * Builds a page with no rows, e.g. for an update count.
 */
public class PageBuilder {
    private final ResultPage page;

    public PageBuilder(SqlSession session, String[] columns) {
        page = new ResultPage(new String[0], new ArrayList<Object[]>());
    }

    public PageBuilder setUpdateCount(int count) {
        page.updateCount = count;
        return this;
    }

    public ResultPage build() {
        return page;
    }
}
