/*
 * Gives BlockCipher its AES cipher: GCM without padding when mode is 6, else CBC with PKCS5
 * padding; the setters hold the settings that newCipher reads.
 */
package TaldeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES in CBC, or in GCM when mode is 6.
class AesCipher extends BlockCipher {
	private int keySize = 128;
	private int mode;
	private boolean authenticated;
	private int tagSize = 128;

	AesCipher(CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public void setTagSize(int tagSize) {
		this.tagSize = tagSize;
	}

	@Override
	protected Cipher newCipher(int opMode, byte[] iv) throws GeneralSecurityException {
		// The key spec takes only the first keySize/8 bytes of key, e.g. 16 for 128; tagSize, in
		// bits, is used only by GCM.
		return newCipher(mode == 6 ? "AES/GCM/NoPadding" : "AES/CBC/PKCS5Padding", opMode, new SecretKeySpec(key, 0, keySize / 8, "AES"),
				mode == 6 ? new GCMParameterSpec(tagSize, iv) : new IvParameterSpec(iv));
	}
}
