/*
 * Decrypts data with AES, DES or Triple DES, chosen by algorithm name. initDecryption must come
 * first: it resets the buffers, builds the cipher and fixes the IV length. In the push path, bytes
 * queued in inBuffer go through processBuffered: the first ivLength bytes become the IV and the
 * rest is decrypted, with finish sending the final flag. decryptStream instead reads the IV and
 * the ciphertext from a stream. Decrypted bytes go to output when one is given, otherwise to
 * resultBuffer, which getResult returns.
 */
package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Decryptor extends CryptoOperation {
	/**
	 * 0 while IV bytes are still being gathered and 1 once the IV is set; processBuffered does
	 * nothing for any other value.
	 */
	private int state;
	private CryptoOutput output;
	private ByteQueue inBuffer = new ByteQueue();
	private ByteQueue ivBuffer = new ByteQueue();
	private TextBuffer plainBuffer = new TextBuffer();
	private AesCipher aesCipher;
	private DesCipher desCipher;
	private TripleDesCipher tdesCipher;
	/**
	 * Set by initDecryption: 16 for AES, 12 for the authenticated AES mode, and 8 for DES and
	 * Triple DES.
	 */
	private int ivLength;
	private ByteCollector resultBuffer = new ByteCollector();

	public Decryptor() {
		super(null, new Object());
	}

	public void initDecryption(CryptoOutput output, ByteQueue secret, String algName) {
		this.output = output;
		resultBuffer.reset();
		algorithm.setName(algName);
		ivBuffer.clear();
		plainBuffer.clear();
		logInfo("Starting to decrypt data.");
		logInfo(format("Algorithm: {0}.", algName));
		// Resetting to 0 makes a reused instance gather a new IV from the next data.
		state = 0;

		if (isAes()) {
			aesCipher = new AesCipher(null, new Object());
			// The key size comes from the name: 128 by default, 192 if it contains AES192, 256 if
			// it contains AES256. The checks run in order, so the last match wins.
			int keyLength = 128;
			if (containsText(algorithm.getName(), "AES192"))
				keyLength = 192;
			if (containsText(algorithm.getName(), "AES256"))
				keyLength = 256;
			aesCipher.setOperation(4);
			aesCipher.setKeySize(keyLength);
			aesCipher.setKey(secret.getBytes());

			ivLength = 16;
			// The authenticated mode uses a 12-byte IV and a 128-bit tag.
			if (isAuthenticatedMode()) {
				ivLength = 12;
				aesCipher.setAuthenticated(true);
				aesCipher.setTagSize(128);
				aesCipher.setMode(6);
			}
		} else if (isSameText(algorithm.getName(), "DES")) {
			if (CryptoConfig.fipsMode) {
				throw new FtpException("DES is not supported in FIPS compliant mode.");
			}
			desCipher = new DesCipher(null, new Object());
			desCipher.setOperation(4);
			desCipher.setKey(secret.getBytes());

			ivLength = 8;
		} else {
			// Any name other than AES or DES is treated as Triple DES, and it is rejected when the
			// policy disallows it.
			if (CryptoPolicy.isTripleDesAllowed()) {
				tdesCipher = new TripleDesCipher(null, new Object());
				tdesCipher.setOperation(4);
				tdesCipher.setKey(secret.getBytes());

				ivLength = 8;
			} else {
				throw new FtpException("3DES is not supported in FIPS compliant mode.");
			}
		}
		// state stays 0 here, so processBuffered still takes the first ivLength queued bytes as
		// the IV, replacing this one.
		if (output != null) {
			setIv(output.getIv());
		}
	}

	@Override
	public void writeHeader(String pkcsIssuerAndSerial) {
		// Queue the encoded header in front of the incoming data.
		Asn1Writer writer = new Asn1Writer(null, syncRoot);
		writer.writeOctets(Util.decodeText(pkcsIssuerAndSerial));
		writer.writeInteger(1);
		writer.endSequence();
		inBuffer.append(writer.toByteArray());

		processBuffered(false);
	}

	public void decryptStream(InputStream in, OutputStream out) throws IOException {
		// The stream must begin with exactly ivLength IV bytes; a short read throws. This path
		// does not use inBuffer or state.
		byte[] ivBytes = new byte[ivLength];
		if (in.readNBytes(ivBytes, 0, ivBytes.length) != ivBytes.length) {
			throw new FtpException("Cannot read IV");
		}

		if (isAes()) {
			aesCipher.setIv(ivBytes);
			aesCipher.setInput(in);
			aesCipher.setOutput(out);
			aesCipher.run();
		} else if (isSameText(algorithm.getName(), "DES")) {
			if (CryptoConfig.fipsMode) {
				throw new FtpException("DES is not supported in FIPS compliant mode.");
			}
			desCipher.setIv(ivBytes);
			desCipher.setInput(in);
			desCipher.setOutput(out);
			desCipher.run();
		} else {
			if (CryptoPolicy.isTripleDesAllowed()) {
				tdesCipher.setIv(ivBytes);
				tdesCipher.setInput(in);
				tdesCipher.setOutput(out);
				tdesCipher.run();
			} else {
				throw new FtpException("3DES is not supported in FIPS compliant mode.");
			}
		}
	}

	@Override
	public void finish() {
		processBuffered(true);

		logInfo("Decrypting finished.");
		logDebug(format("Decrypt result: {0}", plainBuffer.getText()));
	}

	public byte[] getResult() {
		return resultBuffer.toByteArray();
	}

	private void processBuffered(boolean finalBuffer) {
		int length = inBuffer.length();
		ByteQueue part = new ByteQueue();
		// Takes every queued byte and empties inBuffer, so each call handles all data queued so
		// far.
		part.setBytes(inBuffer.getBytes(), length);
		discard(inBuffer, length);

		switch (state) {
		case 0:
			// Waiting for initialization vector.
			int ivPartLength = part.length() > (ivLength - ivBuffer.length()) ? ivLength - ivBuffer.length() : part.length();
			if (ivPartLength > 0) {
				ivBuffer.appendRange(part.getBytes(), ivPartLength);
				discard(part, ivPartLength);
			}

			// If the IV is still short, nothing is decrypted, even on the final call.
			if (ivBuffer.length() == ivLength) {
				// The IV is complete: initialize the cipher.
				setIv(ivBuffer.getBytes());
				state = 1;
			} else {
				break;
			}
			// No 'break' here: the rest of the data is decrypted right away.

		case 1:
			// IV already known: decrypt all buffered data.
			cryptBlock(part.getBytes(), finalBuffer);
			break;

		default:
			return;

		}
	}

	private void setIv(byte[] ivBytes) {
		if (isAes()) {
			aesCipher.setIv(ivBytes);
		} else if (isSameText(algorithm.getName(), "DES")) {
			if (CryptoConfig.fipsMode) {
				throw new FtpException("DES is not supported in FIPS compliant mode.");
			}
			desCipher.setIv(ivBytes);
		} else {
			if (CryptoPolicy.isTripleDesAllowed()) {
				tdesCipher.setIv(ivBytes);
			} else {
				throw new FtpException("3DES is not supported in FIPS compliant mode.");
			}
		}
	}

	private void cryptBlock(byte[] data, boolean last) {
		byte[] decoded = null;

		if (isAes()) {
			decoded = aesCipher.process(data, last);
		} else if (isSameText(algorithm.getName(), "DES")) {
			if (CryptoConfig.fipsMode) {
				throw new FtpException("DES is not supported in FIPS compliant mode.");
			}
			decoded = desCipher.process(data, last);
		} else {
			if (CryptoPolicy.isTripleDesAllowed()) {
				decoded = tdesCipher.process(data, last);
			} else {
				throw new FtpException("3DES is not supported in FIPS compliant mode.");
			}
		}

		// Empty results are not written. The plain text also goes to plainBuffer, but only for
		// debug logging.
		if (decoded.length > 0) {
			appendPlain(decoded);
			if (output != null)
				output.write(0, Util.encodeText(decoded));
			else
				resultBuffer.write(decoded);
		}
	}

	/**
	 * Text is kept only when a log sink exists at level 3; otherwise the debug line in finish
	 * shows whatever plainBuffer already holds.
	 */
	private void appendPlain(byte[] buff) {
		if (getLogSink() != null) {
			if (getLogSink().getLevel() == 3) {
				plainBuffer.append(Util.encodeText(buff));
			}
		}
	}
}
