package TaldeVan;

/**
 * BLAKE2s digest, optionally keyed.
 */
public class Blake2sDigest extends KeyedDigest {
	/**
	 * Instantiates a new Blake2s digest instance that uses no key.
	 *
	 * @throws CryptoException the crypto exception
	 */
	public Blake2sDigest() throws CryptoException {
		this(null);
	}

	/**
	 * Instantiates a new Blake2s digest instance that uses the given bytes as key.
	 *
	 * @param key the key
	 * @throws CryptoException the crypto exception
	 */
	public Blake2sDigest(byte[] key) throws CryptoException {
		super("BLAKE2S", key);
	}
}
