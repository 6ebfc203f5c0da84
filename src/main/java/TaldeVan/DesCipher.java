package TaldeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// DES in CBC.
class DesCipher extends BlockCipher {
	DesCipher(CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
	}

	@Override
	protected Cipher newCipher(int mode, byte[] iv) throws GeneralSecurityException {
		return newCipher("DES/CBC/PKCS5Padding", mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(iv));
	}
}
