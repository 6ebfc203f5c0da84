package TaldeVan;

// The match element (case): an else may follow it.
public interface MatchElement extends ScriptElement {
}
