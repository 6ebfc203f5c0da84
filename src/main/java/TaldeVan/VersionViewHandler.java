package TaldeVan;

// Runs queries on a version view (a table whose info says other:isVersionView true).
public class VersionViewHandler implements QueryHandler {
}
