package TaldeVan;

class CryptoConfig {
	// FIPS compliant mode: off unless set.
	public static boolean fipsMode;
}
