package TaldeVan;

// Bytes waiting to be processed; CryptoOperation.discard takes them off the front.
class ByteQueue extends DataBuffer {
	public int length() {
		return size();
	}

	public void setBytes(byte[] data, int length) {
		reset();
		append(data, length);
	}

	public void append(byte[] data) {
		append(data, data.length);
	}

	public void appendRange(byte[] data, int length) {
		append(data, length);
	}
}
