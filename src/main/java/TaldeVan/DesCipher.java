/*
 * Makes the javax.crypto cipher for the base class's block work. The algorithm name sets both the
 * transformation, always CBC with PKCS5 padding, and the key type.
 */
package TaldeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// DES in CBC; TripleDesCipher is the same with DESede.
class DesCipher extends BlockCipher {
	private final String alg;

	DesCipher(CryptoOutput logSink, Object syncRoot) {
		this("DES", logSink, syncRoot);
	}

	DesCipher(String alg, CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
		this.alg = alg;
	}

	@Override
	protected Cipher newCipher(int mode, byte[] iv) throws GeneralSecurityException {
		// key is the inherited key bytes, and the IV must be one block long for the algorithm.
		return newCipher(alg + "/CBC/PKCS5Padding", mode, new SecretKeySpec(key, alg), new IvParameterSpec(iv));
	}
}
