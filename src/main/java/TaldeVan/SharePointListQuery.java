/*
 * Holds the state of a query handler built on ODataQueryBase: three string settings, a flag that
 * is on by default, and lookup column entries.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SharePointListQuery extends ODataQueryBase implements QueryHandler {
    private static final String[] LIST_KINDS = {"Groups", "Roles", "Lists"};

    private String listType;
    private String listName;
    private String urlBase;
    private boolean repliesEnabled = true;
    protected boolean hasLinkColumns;
    /**
     * Protected, so subclasses and classes in this package can read and set it; it is null until
     * assigned.
     */
    protected List<LookupEntry> lookupColumns;
}
