/*
 * A ByteArrayOutputStream with helpers that write UTF-8 text, integers as decimal digits and the
 * first length bytes of an array.
 */
package TaldeVan;

import java.io.ByteArrayOutputStream;

// A growing byte buffer; its text is in DataRecord.TEXT.
class DataBuffer extends ByteArrayOutputStream {
    public void append(byte[] data, int length) {
        write(data, 0, length);
    }

    public void append(String text) {
        byte[] b = text.getBytes(DataRecord.TEXT);
        append(b, b.length);
    }

    /**
     * Writes digits, not binary: 42 becomes the two bytes of the text 42.
     */
    public void appendInt(int value) {
        append(Integer.toString(value));
    }

    public byte[] getBytes() {
        // Returns a new copy on each call, so changing the copy leaves the buffer unchanged.
        return toByteArray();
    }

    public void clear() {
        reset();
    }

    public String asString() {
        return toString(DataRecord.TEXT);
    }
}
