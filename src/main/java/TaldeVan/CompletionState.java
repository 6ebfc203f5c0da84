/*
 * Names three completion outcomes: complete, none and partial.
 */
package TaldeVan;

public enum CompletionState {
    Complete,

    None,

    Partial
}
