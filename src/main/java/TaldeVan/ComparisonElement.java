package TaldeVan;

// The comparison elements (equals, notequals, ...): an else may follow them.
public interface ComparisonElement extends ScriptElement {
}
