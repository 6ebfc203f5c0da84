package TaldeVan;

/**
 * Utility object used to group a pair of int arrays.
 */
class IntArrayPair {
    /**
     * The first array, holding 16 entries.
     */
    public int[] keys = new int[16];

    /**
     * The second array, holding 16 entries.
     */
    public int[] values = new int[16];

}
