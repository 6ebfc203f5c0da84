package TaldeVan;

// Collects result bytes.
class ByteCollector extends DataBuffer {
	@Override
	public void write(byte[] data) {
		writeBytes(data);
	}
}
