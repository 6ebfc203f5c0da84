/*
 * Declares a keyed cipher contract: a key is set, read back or reset, and byte input is encrypted
 * or verified, with failures raised as CryptoException.
 */
package TaldeVan;

public abstract interface CipherSession
{
	public abstract void setKey(KeyMaterial key) throws CryptoException;

	public abstract void reset();

	public abstract KeyMaterial getKey();

	public abstract byte[] encrypt(byte[] p_lngIdentity, String p_blnValue, int p_blnRemoveTrailingSlash) throws CryptoException;

	public abstract boolean verify(byte[] p_lngIdentity, byte[] p_blnValue, String p_blnRemoveTrailingSlash) throws CryptoException;
}
