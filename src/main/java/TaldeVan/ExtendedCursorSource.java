/*
 * Declares a subtype of CursorSource that adds no members of its own.
 */
package TaldeVan;

public interface ExtendedCursorSource extends CursorSource {
}
