/*
 * Checks that SchemaSegmentCursor splits a stream of row batches into segments, each starting at a
 * row marked @isschema and @start. A segment spans batch boundaries until the next such row. The
 * batches helper feeds fixed batches through a RowBatchSource. Each test opens the cursor, drains
 * one segment with hasMore and getRow, then calls advanceSegment to move to the next segment's
 * columns.
 */
package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class SchemaSegmentCursorTest {
	/**
	 * Builds a Record from alternating key and value arguments; an odd trailing key would go past
	 * the array end.
	 */
	static Record rec(String... kv) {
		Record r = new Record();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1]);
		return r;
	}

	// A source handing out the given batches of rows.
	static RowBatchSource batches(List<List<Record>> batches) {
		Iterator<List<Record>> it = batches.iterator();
		// The first batch is taken up front, so getRows works before any advance, and an empty
		// batch list fails here. A one-element list lets the anonymous class swap the current
		// batch, since captured locals must stay effectively final.
		List<List<Record>> current = new ArrayList<>(List.of(it.next()));
		return new RowBatchSource() {
			public boolean advance() {
				if (!it.hasNext())
					return false;
				current.set(0, it.next());
				return true;
			}
			public List<Record> getRows() { return current.get(0); }
			public Schema getSchema() { return new Schema(null); }
		};
	}

	/**
	 * Reads rows only up to the end of the current segment, not of the whole source.
	 */
	static List<String> drain(SchemaSegmentCursor c, String column) throws Exception {
		List<String> values = new ArrayList<>();
		while (c.hasMore())
			values.add(c.getRow().get(column));
		return values;
	}

	@Test
	void segmentsFollowTheirSchemas() throws Exception {
		SearchRequest.Source people = new SearchRequest.Source(ListSpec.builder("People").build());
		QueryContext ctx = new QueryContext(new SearchRequest(null, people, people, null));
		// The second batch has no schema row, so "c" joins the Name segment; the third batch opens
		// a new segment with columns Id and Size.
		SchemaSegmentCursor c = new SchemaSegmentCursor(null, batches(List.of(
				List.of(rec("@isschema", "true", "@start", "true", "Name", "string"), rec("Name", "a"), rec("Name", "b")),
				List.of(rec("Name", "c")),
				List.of(rec("@isschema", "true", "@start", "true", "Id", "int", "Size", "int"), rec("Id", "1"), rec("Id", "2")))), ctx);
		c.open();
		assertTrue(c.isSchemaCursor());
		assertEquals("Name", c.getColumns()[0].getName());
		assertEquals(List.of("a", "b", "c"), drain(c, "Name"));
		assertTrue(c.advanceSegment());
		assertEquals(List.of("Id", "Size"), List.of(c.getColumns()[0].getName(), c.getColumns()[1].getName()));
		assertEquals(List.of("1", "2"), drain(c, "Id"));
		// No schema row remains after the Id segment, so there is no further segment.
		assertFalse(c.advanceSegment());
	}

	@Test
	void schemaSegmentInsideABatchWithoutAListName() throws Exception {
		QueryContext ctx = new QueryContext(new SearchRequest(null, null, null, null));
		// A schema row in the middle of the first batch ends the Name segment after "a", and the
		// next batch's row "2" joins the Id segment.
		SchemaSegmentCursor c = new SchemaSegmentCursor(null, batches(List.of(
				List.of(rec("@isschema", "true", "@start", "true", "Name", "string"), rec("Name", "a"),
						rec("@isschema", "true", "@start", "true", "Id", "int"), rec("Id", "1")),
				List.of(rec("Id", "2")))), ctx);
		c.open();
		assertEquals(List.of("a"), drain(c, "Name"));
		assertTrue(c.advanceSegment());
		assertEquals(List.of("1", "2"), drain(c, "Id"));
	}
}
