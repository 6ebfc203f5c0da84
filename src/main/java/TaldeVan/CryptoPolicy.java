/*
 * Triple DES is allowed exactly when FIPS mode is off.
 */
package TaldeVan;

class CryptoPolicy {
	public static boolean isTripleDesAllowed() {
		return !CryptoConfig.fipsMode;
	}
}
