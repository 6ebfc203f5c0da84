package TaldeVan;

// The condition element (if): an else may follow it.
public interface ConditionElement extends ScriptElement {
}
