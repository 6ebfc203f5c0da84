package TaldeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 3DES (DESede) in CBC.
class TripleDesCipher extends BlockCipher {
	TripleDesCipher(CryptoOutput logSink, Object syncRoot) {
		super(logSink, syncRoot);
	}

	@Override
	protected Cipher newCipher(int mode, byte[] iv) throws GeneralSecurityException {
		return newCipher("DESede/CBC/PKCS5Padding", mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
	}
}
