/*
 * Keeps the raw bytes from setBytes and parses them only when a subclass first needs its fields,
 * through ensureParsed. getBytes then serializes through writeData into a new buffer. Subclass
 * reads go through readInt and readInto, which advance a shared position and throw on short data;
 * writes go through writeInt and writeString.
 */
package TaldeVan;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A record read lazily from the bytes it is given and written back by its subclass.
 * Integers are little-endian unless initialized big-endian; text is UTF-8.
 */
abstract class DataRecord {
    static final Charset TEXT = StandardCharsets.UTF_8;

    protected DataBuffer output = new DataBuffer();
    private int type;
    private boolean bigEndian;
    private byte[] data = new byte[0];
    private int pos;
    /**
     * Starts true, so a record built in code rather than from bytes is never parsed from the empty
     * array.
     */
    private boolean parsed = true;

    protected void initialize(int type, boolean bigEndian) {
        this.type = type;
        this.bigEndian = bigEndian;
    }

    public void setBytes(byte[] data) {
        this.data = data;
        // New bytes mark the record unparsed, so the next ensureParsed reads its fields again from
        // them.
        parsed = false;
    }

    public byte[] getBytes() {
        ensureParsed();
        DataBuffer b = new DataBuffer();
        writeData(b);
        return b.getBytes();
    }

    protected void ensureParsed() {
        if (!parsed) {
            // The position is reset so every parse starts at offset 0.
            pos = 0;
            parseData();
            parsed = true;
        }
    }

    protected abstract void parseData() throws RecordFormatException;

    protected abstract void writeData(DataBuffer toStore) throws RecordFormatException;

    private void require(int length) {
        // For example, reading 4 bytes at offset 6 of an 8-byte array throws and leaves pos at 6.
        if (pos + length > data.length) {
            throw new RecordFormatException("Record too short: " + length + " bytes needed at offset " + pos + " of " + data.length);
        }
    }

    protected int readInt(int size) {
        require(size);
        int v = 0;
        for (int i = 0; i < size; i++) {
            // Builds the value most significant byte first. Little-endian reads index size-1
            // first, so bytes 01 02 with size 2 give 0x0201 = 513, and big-endian gives 0x0102 =
            // 258. With size 4, a set top bit makes the int negative.
            v = (v << 8) | (data[pos + (bigEndian ? i : size - 1 - i)] & 0xff);
        }
        pos += size;
        return v;
    }

    protected void readInto(DataBuffer to, int length) {
        require(length);
        to.write(data, pos, length);
        pos += length;
    }

    protected void writeInt(DataBuffer to, int value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i takes bits 8i to 8i+7, and big-endian stores the bytes in mirrored order.
            // High bits beyond size bytes are lost, so 300 with size 1 writes 0x2C.
            b[bigEndian ? size - 1 - i : i] = (byte) (value >>> (8 * i));
        }
        to.append(b, size);
    }

    protected void writeString(DataBuffer to, String s) {
        to.append(s);
    }

    @Override
    public String toString() {
        // The shared output buffer is cleared first, so repeated calls do not pile up text.
        output.clear();
        output.append("Record type: ");
        output.appendInt(type);
        return output.asString();
    }
}
