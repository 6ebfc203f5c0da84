package TaldeVan;

/**
 * The value given for a ? parameter.
 */
public class ParameterValue {
    private final Object value;

    public ParameterValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
