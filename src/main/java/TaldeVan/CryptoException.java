/*
 * An unchecked exception that carries a crypto failure's message and cause.
 */
package TaldeVan;

public class CryptoException extends RuntimeException {
	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
