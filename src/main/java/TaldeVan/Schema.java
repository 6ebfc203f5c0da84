/*
 * Wraps a column field array; isEmpty treats a null array and a zero-length one alike.
 */
package TaldeVan;

// The columns that rows follow.
public class Schema {
	private final ListField[] fields;

	public Schema(ListField[] fields) {
		this.fields = fields;
	}

	public ListField[] getFields() {
		return fields;
	}

	public boolean isEmpty() {
		return fields == null || fields.length == 0;
	}
}
