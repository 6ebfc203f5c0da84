package TaldeVan;

// SharePoint field names.
public class FieldNames {
    // view fields that stand for Title
    public static final String TITLE_ALIAS = "LinkTitle(NoMenu)?";
}
