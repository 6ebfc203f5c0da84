/*
 * Callback whose addColumn receives a Record and may throw FilterException.
 */
package TaldeVan;

public interface RecordHandler {
	void addColumn(Record record) throws FilterException;
}
