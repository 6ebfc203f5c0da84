/*
 * Turns a SAX parse into records using maps that init builds, so init must run before parsing. A
 * slash path of local names grows at each start and shrinks at each end, and at each end it is
 * looked up in the maps. The text gathered since the last start or end becomes that element's
 * value. Values fill outer for each repeat element and inner for each sub-repeat, and the records
 * are combined and handed on when the repeat element closes.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Turns XML into records per the mapping: elementpath#/elementname# are fields, delimitedpath#/delimitedname# fields
// whose repeated values join with ",", one record per repeatelementxpath element (or per subrepeatelement within it,
// each with the outer fields), handed to the catalog's addEntity. Paths are element local names from the root.
public class ElementHandler extends DefaultHandler {
    /**
     * Keys are normalized paths, values the record field names.
     */
    private final Map<String, String> fields = new HashMap<String, String>();
    private final Map<String, String> delimited = new HashMap<String, String>();
    private String repeat, subRepeat;
    private BaseCatalog target;
    private String path = "";
    private final StringBuilder text = new StringBuilder();
    /**
     * inner is filled while inside a sub-repeat, else outer. inners holds the finished sub-records
     * of the open repeat element.
     */
    private Record outer, inner;
    private List<Record> inners;

    void init(OperationContext mapping, BaseCatalog target) {
        this.target = target;
        for (int i = 0; i < mapping.count("elementpath"); i++) {
            fields.put(normalize(mapping.getInputAt("elementpath", i)), mapping.getInputAt("elementname", i));
        }
        for (int i = 0; i < mapping.count("delimitedpath"); i++) {
            delimited.put(normalize(mapping.getInputAt("delimitedpath", i)), mapping.getInputAt("delimitedname", i));
        }
        repeat = normalize(mapping.getInput("repeatelementxpath"));
        subRepeat = normalize(mapping.getInput("subrepeatelement"));
    }

    /**
     * Collapses runs of slashes and drops one trailing slash, e.g. "//a///b/" becomes "/a/b", so
     * mapping paths compare equal to the built path.
     */
    private static String normalize(String path) {
        if (path == null) return null;
        path = path.replaceAll("/+", "/");
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        path += "/" + localName;
        // Because text is also cleared at each end, a parent's value is only the text after its
        // last child closes.
        text.setLength(0);
        if (path.equals(repeat)) {
            outer = new Record();
            inners = new ArrayList<Record>();
        } else if (path.equals(subRepeat) && outer != null) {
            inner = new Record();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Values of elements inside a sub-repeat go to the inner record. With no record open,
        // mapped values are dropped.
        Record record = inner != null ? inner : outer;
        if (record != null) {
            String name = fields.get(path);
            // A repeated plain field keeps its last value.
            if (name != null) record.put(name, text.toString());
            name = delimited.get(path);
            // Repeats join in order, e.g. values x then y give "x,y".
            if (name != null) record.merge(name, text.toString(), (a, b) -> a + "," + b);
        }
        if (path.equals(subRepeat) && inner != null) {
            inners.add(inner);
            inner = null;
        } else if (path.equals(repeat)) {
            emit();
            outer = null;
        }
        // Pops the current local name off the path.
        path = path.substring(0, path.lastIndexOf('/'));
        text.setLength(0);
    }

    private void emit() throws SAXException {
        try {
            // A repeat element without sub-repeats still yields one record of its outer fields.
            if (inners.isEmpty()) inners.add(new Record());
            for (Record r : inners) {
                Record record = new Record();
                record.putAll(outer);
                // Sub-record values override outer values of the same name.
                record.putAll(r);
                target.addEntity(record);
            }
        } catch (FilterException e) {
            // SAX callbacks can only throw SAXException, so the catalog error travels as its
            // cause.
            throw new SAXException(e);
        }
    }
}
