package TaldeVan;

// Base of the queries that read a SharePoint site through its OData (REST) API.
public abstract class ODataQueryBase {
}
