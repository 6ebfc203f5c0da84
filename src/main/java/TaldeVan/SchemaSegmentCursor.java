/*
 * Splits batches of rows from a RowBatchSource into segments and serves each one through a
 * RowCursor. A segment is a run of schema rows, marked @isschema, followed by data rows. open must
 * run first: it loads the first batch, resolves the list spec and builds the first cursor.
 * readSchemaRows and readDataRows consume the shared rows from rowIndex. fetchNext returns false
 * when a new schema segment begins, and the caller opens that segment with advanceSegment.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.List;

public class SchemaSegmentCursor extends CursorBase implements SegmentedCursor {
	private RowBatchSource source;
	private List<Record> rows;
	/**
	 * -1 until the first batch is loaded.
	 */
	private int rowIndex = -1;
	private QueryContext context;
	private Schema schema;
	private ListSpec spec;

	public SchemaSegmentCursor(CursorHandle reusableCursor, RowBatchSource source, QueryContext context) {
		super(reusableCursor, null);
		this.source = source;
		this.context = context;
	}

	public void open() throws Exception {
		loadNextBatch();
		spec = resolveSpName(this.context);
		this.cursor = createCursor();
		if (this.cursor != null)
			this.columns = this.cursor.getColumns();
	}

	@Override
	public boolean advanceSegment() throws Exception {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
			this.columns = null;
		}
		loadNextBatch();
		// rows becomes null only after the source is exhausted.
		if (rows == null) {
			return false;
		}
		cursor = createCursor();
		columns = cursor.getColumns();
		return true;
	}

	@Override
	public boolean isSchemaCursor() {
		if (cursor == null || ! (cursor instanceof SchemaCursor))
			return false;
		else
			return true;
	}

	@Override
	public boolean hasMore() throws Exception {
		return super.hasMore();
	}

	@Override
	public boolean fetchNext() throws Exception {
		if (this.cursor == null)
			return false;
		if (this.cursor.next())
			return true;
		if (rowIndex < rows.size())
			return false; // the rest of this batch is a schema segment, opened with advanceSegment()

		// A batch without a leading schema row continues the current segment with the last schema;
		// batches that yield no rows are skipped.
		while (source.advance()) {
			List batch = source.getRows();
			if (batch.size() > 0) {
				setRows(batch);
				if (((Record) batch.get(0)).get("@isschema") != null) {
// a schema record starts a new segment, which the caller opens with advanceSegment()
					return false;
				}
				cursor = new CursorFactory(session, null).create(schema, readDataRows(), spec);
				if (!cursor.next())
					continue;
				return true;
			}
		}
		// The source is exhausted, so the last cursor is closed.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return false;
	}

	@Override
	public boolean skipRows(int limit) throws Exception {
		return super.skipRows(limit);
	}

	@Override
	public void close() throws Exception {
		super.close();
	}

	private void loadNextBatch() throws Exception {
		// The first call uses the source's current rows without advancing. Later calls advance
		// only once the batch is fully read, so a partly read batch is kept.
		if (rows == null) {
			rows = source.getRows();
			rowIndex = 0;
		} else if (rowIndex >= rows.size()) {
			if (!source.advance()) {
				rows = null;
			} else {
				rows = source.getRows();
				rowIndex = 0;
			}
		}
	}

	private RowCursor createCursor() throws Exception {
		List schemaRows = readSchemaRows();
		List dataRows = readDataRows();
		CursorFactory factory = new CursorFactory(session, null);

		// With no schema rows at the current position, the schema comes from the source; an empty
		// schema yields a plain ListCursor with total -1.
		if (schemaRows == null) {
			schema = source.getSchema();
			if (schema.isEmpty()) {
				ListCursor listCursor = new ListCursor(session, null, dataRows);
				listCursor.setTotal(-1);
				return listCursor;
			} else {
				return factory.create(schema, dataRows, spec);
			}
		} else {
			ListField[] fields = SchemaReader.readFields(session, spec.getName(), schemaRows);
			schema = new Schema(fields);
			return factory.createForRequest(context.getRequest(), schema, dataRows, spec);
		}
	}

	private void setRows(List rows) throws Exception {
		this.rows = rows;
		rowIndex = 0;
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception ignore) {
			} finally {
				cursor = null;
			}
		}
	}

	private List<Record> readSchemaRows() throws Exception {
		List result = null;
		// Returns null, not an empty list, when the current row is not a schema row; createCursor
		// relies on that.
		while (rowIndex < rows.size()) {
			Record row = rows.get(rowIndex);
			if (row.get("@isschema") == null)
				break;
			if (result == null) {
				result = new ArrayList();
			}
			// A row with @start opens a new schema block. For example, start-schema, schema,
			// start-schema, data returns the first two rows.
			if (row.get("@start") != null && result.size() > 0)
				break;
			result.add(row);
			rowIndex++;
		}

		return result;
	}

	private List<Record> readDataRows() throws Exception {
		List result = new ArrayList();
		while (rowIndex < rows.size()) {
			Record row = rows.get(rowIndex);
			if (row.get("@isschema") != null)
				break;
			result.add(row);
			rowIndex++;
		}

		return result;
	}

	/**
	 * Tries the primary source, then the secondary source, then the SpName property. Errors
	 * reading the property are ignored, and a spec named DUMMY is the last fallback.
	 */
	private static ListSpec resolveSpName(QueryContext context) throws Exception {
		SearchRequest request = context.getRequest();
		if (request.getPrimarySource() != null)
			return request.getPrimarySource().getSpec();
		else if (request.getSecondarySource() != null)
			return request.getSecondarySource().getSpec();
		else {
			try {
				ListSpec spec = (ListSpec) context.getProperties().get("SpName");
				if (spec != null)
					return spec;
			} catch (Exception e) {
			}
			return ListSpec.builder("DUMMY").build();
		}
	}
}
