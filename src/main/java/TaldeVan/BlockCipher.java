package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import javax.crypto.Cipher;

// A JDK block cipher with the settings it is given; operation 4 decrypts.
abstract class BlockCipher extends CryptoOperation {
	private int operation;
	protected byte[] key;
	private byte[] iv;
	private InputStream input;
	private OutputStream output;
	private Cipher cipher;

	BlockCipher(CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
		cipher = null;
	}

	public void setInput(InputStream input) {
		this.input = input;
	}

	public void setOutput(OutputStream output) {
		this.output = output;
	}

	protected abstract Cipher newCipher(int mode, byte[] iv) throws GeneralSecurityException;

	protected static Cipher newCipher(String transformation, int mode, Key key, AlgorithmParameterSpec spec) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance(transformation);
		c.init(mode, key, spec);
		return c;
	}

	// Runs the input stream through the cipher into the output stream.
	public void run() throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = input.read(buf)) > 0;)
			output.write(process(Arrays.copyOf(buf, n), false));
		output.write(process(new byte[0], true));
	}

	// The bytes that data gives so far; last ends the message, checking its padding or tag.
	public byte[] process(byte[] data, boolean last) {
		try {
			if (cipher == null)
				cipher = newCipher(operation == 4 ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, iv);
			byte[] out = last ? cipher.doFinal(data) : cipher.update(data);
			return out == null ? new byte[0] : out;
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage(), e);
		}
	}
}
