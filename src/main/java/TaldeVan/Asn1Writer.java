/*
 * Collects ASN.1 items in a vector and, in toByteArray, writes each top-level item's DER encoding
 * back to back. Items written after an endSequence sit beside that sequence until the next
 * endSequence wraps them as well.
 */
package TaldeVan;

import java.io.IOException;
import java.io.UncheckedIOException;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

// Writes DER through Bouncy Castle; endSequence wraps all written so far in one SEQUENCE.
class Asn1Writer extends CryptoOperation {
	/**
	 * The top-level items in write order. endSequence swaps in a new vector that holds only the
	 * new sequence.
	 */
	private ASN1EncodableVector items = new ASN1EncodableVector();

	Asn1Writer(CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
	}

	public void writeOctets(byte[] data) {
		items.add(new DEROctetString(data));
	}

	public void writeInteger(int value) {
		items.add(new ASN1Integer(value));
	}

	public void endSequence() {
		DERSequence seq = new DERSequence(items);
		// Only the sequence is kept, so repeated calls nest: writeInteger(1), endSequence,
		// endSequence gives SEQUENCE { SEQUENCE { INTEGER 1 } }.
		items = new ASN1EncodableVector();
		items.add(seq);
	}

	public byte[] toByteArray() {
		ByteCollector out = new ByteCollector();
		try {
			// Each item is encoded on its own. Without endSequence the output is the bare items
			// concatenated, and with nothing written it is empty.
			for (int i = 0; i < items.size(); i++)
				out.write(items.get(i).toASN1Primitive().getEncoded(ASN1Encoding.DER));
		} catch (IOException e) {
			// An IOException from getEncoded is rethrown unchecked, so callers need not declare
			// it.
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
