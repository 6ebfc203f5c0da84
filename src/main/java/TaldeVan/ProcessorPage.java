package TaldeVan;

/**
 * The page of a query run over cached rows.
 */
public class ProcessorPage extends ResultPage {
    public ProcessorPage(QueryProcessor proc) throws RowAccessException {
        super(proc.getColumnNames(), proc.getRows());
    }
}
