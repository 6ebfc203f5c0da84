/*
 * Reads rows one at a time without batching, writes only changed rows, and marks saves as upsert
 * when the target has key columns.
 */
package TaldeVan;

/**
 * Row command that writes rows as upserts.
 */
class UpsertCommand extends RowCommand {

	@Override
	protected boolean supportsBatch() {
		return false;
	}

	@Override
	public void processRow() throws Exception{
		if(!reader.isDone()) {
			readRow();
			// Unchanged rows are skipped, so lastResult keeps its previous value.
			if(hasChanges()) {
				lastResult = writeRow();
			}
		}
	}
	
	@Override
	public void saveChanges() throws Exception{
		super.saveChanges();
		if(active && target.getKeyColumns() != null) {
			setOperation(8, "UPSERT");
		}
	}
}
