package TaldeVan;

/**
 * Finds the value given for a parameter.
 */
public class ParameterResolver {
    /** The value of the parameter named ref (its position, from 1), or null when there is none. */
    public static ParameterValue find(ParameterList params, String ref) {
        int i = ref == null || params == null ? -1 : Integer.parseInt(ref) - 1;
        return i >= 0 && i < params.size() ? params.get(i) : null;
    }
}
