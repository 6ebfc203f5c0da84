package TaldeVan;

// The test element (check): an else may follow it.
public interface TestElement extends ScriptElement {
}
