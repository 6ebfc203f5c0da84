/*
 * Exercises four small helpers. MapValueComparator orders keys by their values in a map.
 * FlagNameValueRecord reads and writes a byte layout of flags, name and value. FileContent keeps
 * its own copy of its content, also across clone. TransferCounter sums additions from several
 * threads.
 */
package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class SmallPartsTest {
    @Test
    void mapValueComparatorOrdersKeysByValue() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("c", 30);
        map.put("a", 10);
        map.put("b", 20);
        // "d" has the same value as "a", so the two compare as equal.
        map.put("d", 10);
        List<String> keys = new ArrayList<>(List.of("c", "b", "a"));
        MapValueComparator cmp = new MapValueComparator(map);
        keys.sort(cmp);
        assertEquals(List.of("a", "b", "c"), keys);
        assertEquals(0, cmp.compare("a", "d"));
    }

    // flags 7, name "id" (2 bytes), value "wert" (4 bytes), little-endian
    private static final byte[] RECORD = {7, 0, 0, 0, 2, 0, 4, 0, 'i', 'd', 'w', 'e', 'r', 't'};

    @Test
    void flagNameValueRecordReadsWritesAndPrints() {
        FlagNameValueRecord r = new FlagNameValueRecord();
        r.setBytes(RECORD);
        assertEquals(7, r.getFlags());
        assertEquals("id", r.getName());
        assertEquals("wert", r.getValue());
        // Writing back gives exactly the bytes that were read.
        assertArrayEquals(RECORD, r.getBytes());
        assertEquals("Record type: 20\r\n\t\t\tFlags: 7\r\n\t\t\tName: id\r\n\t\t\tValue: wert", r.toString());
    }

    @Test
    void flagNameValueRecordShorterThanItsLengthsFails() {
        FlagNameValueRecord r = new FlagNameValueRecord();
        // Dropping the last byte leaves 3 value bytes where the length says 4; reading even the
        // name then fails.
        r.setBytes(java.util.Arrays.copyOf(RECORD, RECORD.length - 1));
        assertThrows(RecordFormatException.class, r::getName);
    }

    @Test
    void fileContentCopiesAndClones() throws Exception {
        byte[] data = {1, 2, 3};
        FileContent f = new FileContent("a.txt", new byte[0], true);
        f.setContent(data);
        // Changing the caller's array after setContent must not change the stored content.
        data[0] = 9;
        assertArrayEquals(new byte[] {1, 2, 3}, f.getContent());
        FileContent c = (FileContent) f.clone();
        assertEquals("a.txt", c.getName());
        assertTrue(c.isStreamed());
        assertArrayEquals(f.getContent(), c.getContent());
        // Replacing the clone's content leaves the original's content as it was.
        c.setContent(new byte[] {4});
        assertArrayEquals(new byte[] {1, 2, 3}, f.getContent());
    }

    @Test
    void transferCounterSumsAcrossThreadsAndResets() throws Exception {
        // Four threads each add 3 a thousand times: 4 × 1000 × 3 = 12000, read only after every
        // thread has been joined.
        TransferCounter counter = new TransferCounter();
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                for (int j = 0; j < 1000; j++)
                    counter.add(3);
            });
            threads[i].start();
        }
        for (Thread t : threads)
            t.join();
        assertEquals(12000, counter.getTotal());
        counter.reset();
        assertEquals(0, counter.getTotal());
    }
}
