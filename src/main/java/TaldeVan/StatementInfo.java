package TaldeVan;

// What a data source knows about a statement (DataDelegate metadata).
public class StatementInfo {
}
