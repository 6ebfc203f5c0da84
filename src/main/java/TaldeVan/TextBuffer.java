/*
 * Gives the DataBuffer's collected content back as a string.
 */
package TaldeVan;

// Collects text.
class TextBuffer extends DataBuffer {
	public String getText() {
		return asString();
	}
}
