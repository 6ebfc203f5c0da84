/*
 * Holds a 4-byte flags field and two strings, name and value, encoded in a single record. Each
 * getter calls ensureParsed before reading a field, so the fields are filled lazily by parseData.
 * writeData encodes both strings into scratch buffers first, so that their byte lengths can be
 * written ahead of them. parseData reads the fields back in the same order.
 */
package TaldeVan;

/**
 * A record holding a flags value, a name and a value.
 */
class FlagNameValueRecord extends DataRecord {
    private int flags;

    private DataBuffer name = new DataBuffer();

    private DataBuffer value = new DataBuffer();

    public FlagNameValueRecord() {
        initialize(20, false);
        this.flags = 0;
    }

    public int getFlags() {
        ensureParsed();
        return flags;
    }

    public String getName() {
        ensureParsed();
        return this.name.asString();
    }

    public String getValue() {
        ensureParsed();
        return this.value.asString();
    }

    @Override
    protected void writeData(DataBuffer toStore) throws RecordFormatException {
        DataBuffer name = new DataBuffer();
        DataBuffer value = new DataBuffer();

        writeString(name, this.name.asString());
        writeString(value, this.value.asString());

        // Layout is flags (4 bytes), name length (2), value length (2), name bytes, then value
        // bytes; a 3-byte name and 5-byte value make 8 + 3 + 5 = 16 bytes.
        writeInt(toStore, this.flags, 4);
        writeInt(toStore, name.size(), 2);
        writeInt(toStore, value.size(), 2);
        toStore.append(name.getBytes(), name.size());
        toStore.append(value.getBytes(), value.size());
    }

    @Override
    protected void parseData() throws RecordFormatException {
        // Read order must match the write order in writeData, or the lengths and strings will be
        // misaligned.
        this.flags = readInt(4);
        int nameLength = readInt(2);
        int valueLength = readInt(2);

        // Clearing first means a repeated parse starts from an empty buffer rather than from the
        // previous contents.
        this.name.clear();
        readInto(this.name, nameLength);

        this.value.clear();
        readInto(this.value, valueLength);
    }

    @Override
    public String toString() {
        super.toString();
        this.output.append("\r\n\t\t\tFlags: ");
        // Going through the getters, not the fields, triggers parsing if it has not happened yet.
        this.output.appendInt(getFlags());
        this.output.append("\r\n\t\t\tName: ");
        this.output.append(getName());
        this.output.append("\r\n\t\t\tValue: ");
        this.output.append(getValue());
        return this.output.asString();
    }

}
