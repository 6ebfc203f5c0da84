package TaldeVan;

// 3DES (DESede) in CBC.
class TripleDesCipher extends DesCipher {
	TripleDesCipher(CryptoOutput logSink, Object syncRoot) {
		super("DESede", logSink, syncRoot);
	}
}
