/*
 * Decides which WHERE and join conditions of a SharePoint query can be sent to the server and
 * marks the rest as unsupported so they are evaluated on the client. translateQuery records the
 * table name, the full-client-filter mode and whether it is a versions table before the base class
 * walks the conditions. translateCondition then checks each comparison against the list schema,
 * operator support and per-collection routing rules, and records every field it accepts in
 * filteredColumns. The other overrides decide join pushdown, pass-through and special column
 * access by collection name.
 */
package TaldeVan;

import java.util.HashSet;
import java.util.Hashtable;

public class SharePointFilterTranslator extends SharePointDialectBase
{
    /**
     * Keys are lower-case collection names, matching the lowered table name used for lookup. Each
     * value lists the fields of which only one may be filtered on the server.
     */
    public static final Hashtable<String, String[]> ROUTING_FIELDS_BY_COLLECTION;
    private static final String[] SUPPORTED_COLLECTIONS;
    private static final String[] SPECIAL_COLLECTIONS;
    private String tableName;
    /**
     * Internal names of fields already accepted for server filtering; the routing check reads it
     * when later comparisons are translated.
     */
    private final HashSet<String> filteredColumns;
    private boolean isVersionsTable;
    private boolean fullClientFilter;
    
    public SharePointFilterTranslator() {
        this.filteredColumns = new HashSet<String>();
        this.fullClientFilter = false;
    }
    
    @Override
    protected TranslatedQuery translateQuery(final SelectQuery query) {
        this.tableName = query.getTableName().getName();
        if (query.getWhereClause() != null) {
            // A FullClientFilter value in the WHERE clause wins; the option is used only when the
            // clause gives none. With option true and FullClientFilter='false', the value parses
            // to false and the mode stays off.
            final boolean fullMode = StringUtils.parseBoolean(this.options.get("FullClientFilter"), false);
            final String value = FilterUtils.extractValue(query.getWhereClause(), "FullClientFilter");
            if (StringUtils.parseBoolean(value, false) || (StringUtils.isBlank(value) && fullMode)) {
                this.fullClientFilter = true;
            }
        }
        this.isVersionsTable = StringUtils.endsWithIgnoreCase(this.tableName, "_Versions", true);
        return super.translateQuery(query);
    }
    
    @Override
    protected boolean translateCondition(final Expression expr, final TranslationContext context) {
        // Both sides are always translated, with no short-circuit, so each side marks its own
        // unsupported parts; the result is true only when both sides are supported.
        if (expr instanceof LogicalFilter) {
            final LogicalFilter filter = (LogicalFilter)expr;
            final boolean leftOk = this.translateCondition(filter.getLeft(), context);
            final boolean rightOk = this.translateCondition(filter.getRight(), context);
            return leftOk && rightOk;
        }
        // Negations are never sent to the server; a wrapped operand is marked unsupported first.
        if (expr instanceof NotExpression) {
            final NotExpression ne = (NotExpression)expr;
            if (ne.getOperand() instanceof WrappedExpression) {
                this.markUnsupported(((WrappedExpression)ne.getOperand()).getInner(), ClauseType.Where);
            }
            return false;
        }
        if (expr instanceof ComparisonFilter) {
            final ComparisonFilter cf = (ComparisonFilter)expr;
            final ComparisonOperator op = cf.getOperator();
            if (this.isVersionsTable) {
                // Version tables can only be filtered on the server by Id equality.
                if (!this.fullClientFilter && op == ComparisonOperator.EQUAL) {
                    String columnName = null;
                    if (cf.getLeft() instanceof ColumnReference) {
                        columnName = cf.getLeftName();
                    }
                    else if (cf.getRight() instanceof ColumnReference) {
                        columnName = cf.getRightName();
                    }
                    if (StringUtils.equalsIgnoreCase(columnName, "Id")) {
                        return true;
                    }
                }
                this.markUnsupported(expr, ClauseType.Where);
                return false;
            }
            else {
                try {
                    final SchemaMapping sm = FilterUtils.loadSchema(this.options, this.tableName);
                    final FieldMatch value = new FieldMatch();
                    final FieldMatch field = new FieldMatch();
                    // LIKE is never filtered on the server for regular tables.
                    if (op == ComparisonOperator.LIKE) {
                        this.markUnsupported(expr, ClauseType.Where);
                        return false;
                    }
                    // A comparison on the FullClientFilter pseudo-column counts as translated
                    // without any further checks.
                    if (cf.getLeft() instanceof ColumnReference && StringUtils.equalsIgnoreCase("FullClientFilter", cf.getLeftName())) {
                        return true;
                    }
                    // A matched comparison that carries a non-empty value list but uses an
                    // operator other than IN is rejected.
                    if (FilterUtils.matchesColumn(cf, field, value, sm, op, "other:internalColumnName") && value.getValues() != null && value.getValues().size() > 0 && cf.getOperator() != ComparisonOperator.IN) {
                        this.markUnsupported(expr, ClauseType.Where);
                        return false;
                    }
                    final ListField match = field.getField();
                    if (match != null) {
                        // Lookup id columns are never filtered on the server.
                        if (StringUtils.equalsIgnoreCase("Lookup_Id", match.getAttribute("other:dataSourceDataType"))) {
                            this.markUnsupported(expr, ClauseType.Where);
                            return false;
                        }
                        final String fieldName = match.getInternalName();
                        // Special fields are pseudo-columns or GroupName, RoleName and
                        // UserLoginName in the Groups, Roles, Users and GetValidTerms collections;
                        // they skip the full-client and filterability checks below.
                        boolean special = StringUtils.containsIgnoreCase(SharePointFilterTranslator.SPECIAL_COLLECTIONS, this.tableName, true) && (StringUtils.containsIgnoreCase(SpecialColumns.registry.getColumns(ColumnGroup.PseudoColumns), fieldName, true) || StringUtils.containsIgnoreCase(new String[] { "GroupName", "RoleName", "UserLoginName" }, fieldName, true));
                        if (!special) {
                            if (this.fullClientFilter) {
                                this.markUnsupported(expr, ClauseType.Where);
                                return false;
                            }
                            // Filterability defaults to true, and a non-blank supportedOperators
                            // attribute replaces it entirely by the operator check.
                            boolean filterable = StringUtils.parseFlag(match.getAttribute("other:filterable"), true);
                            final String supportedOps = match.getAttribute("other:supportedOperators");
                            if (!StringUtils.isBlank(supportedOps)) {
                                filterable = FilterUtils.supportsOperator(supportedOps, op);
                            }
                            // Only one routing field per collection can be filtered on the server.
                            final String[] routingFields = SharePointFilterTranslator.ROUTING_FIELDS_BY_COLLECTION.getOrDefault(StringUtils.toLowerCase(this.tableName), new String[0]);
                            for (final String routingField : routingFields) {
                                // Rejects a routing field once any routing field of the collection
                                // has been accepted. For users, LoginName='a' AND GroupName='g'
                                // accepts LoginName, then rejects GroupName; a second LoginName
                                // comparison is rejected as well.
                                if (this.filteredColumns.contains(routingField) && StringUtils.containsIgnoreCase(routingFields, fieldName, true)) {
                                    this.markUnsupported(expr, ClauseType.Where);
                                    return false;
                                }
                            }
                            if (!filterable) {
                                // For a non-filterable IN, only the right-hand value list is
                                // marked unsupported.
                                if (op == ComparisonOperator.IN) {
                                    this.markUnsupported(cf.getRight(), ClauseType.Where);
                                    return false;
                                }
                                this.markUnsupported(expr, ClauseType.Where);
                                return false;
                            }
                        }
                        // Special fields are recorded too, so they count toward the routing rule
                        // for later comparisons.
                        this.filteredColumns.add(fieldName);
                    }
                }
                catch (FilterException ex) {
                    // A schema lookup or matching failure makes the comparison client-side instead
                    // of failing the query.
                    this.markUnsupported(expr, ClauseType.Where);
                    return false;
                }
            }
        }
        // Comparisons that passed every check, comparisons with no matching field and all other
        // expression kinds are finished by the base class.
        return super.translateCondition(expr, context);
    }
    
    @Override
    protected boolean translateNegatedCondition(final Expression expr, final TranslationContext context) {
        return false;
    }
    
    @Override
    protected boolean translateJoinCondition(final JoinCondition cond, final TranslationContext context) {
        // A join condition goes to the server only when it names a column, the table is not in the
        // supported collection list and full-client mode is off.
        return cond.getColumn() instanceof ColumnReference && !StringUtils.containsIgnoreCase(SharePointFilterTranslator.SUPPORTED_COLLECTIONS, this.tableName, true) && !this.fullClientFilter;
    }
    
    @Override
    protected boolean isPassThroughCondition(final Expression expr) {
        return !StringUtils.containsIgnoreCase(SharePointFilterTranslator.SUPPORTED_COLLECTIONS, this.tableName, true);
    }
    
    @Override
    protected boolean isOrderedCondition(final Expression expr) {
        return false;
    }
    
    @Override
    protected Object getSpecialColumnValue(final ComparisonFilter comparison, final QualifiedName tableName, final String columnName) throws FilterException {
        final String collection = tableName.getName();
        boolean precise = false;
        if (StringUtils.equalsIgnoreCase(collection, "Attachments")) {
            precise = StringUtils.equalsIgnoreCase(columnName, "ItemId");
        }
        else if (StringUtils.equalsIgnoreCase(collection, "FileVersions")) {
            precise = StringUtils.equalsIgnoreCase(columnName, "File");
        }
        else if (StringUtils.equalsIgnoreCase(collection, "Views")) {
            precise = (StringUtils.equalsIgnoreCase("List", columnName) || StringUtils.equalsIgnoreCase("Id", columnName));
        }
        return precise ? new AccessRestriction(AccessRestriction.Level.Ultimate) : super.getSpecialColumnValue(comparison, tableName, columnName);
    }
    
    static {
        ROUTING_FIELDS_BY_COLLECTION = new Hashtable<String, String[]>();
        SUPPORTED_COLLECTIONS = new String[] { "Groups", "Roles", "Users", "Lists", "Subsites", "Documents", "Views", "Attachments", "FileVersions", "GetValidTerms", "Permissions" };
        SPECIAL_COLLECTIONS = new String[] { "Groups", "Roles", "Users", "GetValidTerms" };
        SharePointFilterTranslator.ROUTING_FIELDS_BY_COLLECTION.put("users", new String[] { "LoginName", "GroupName", "RoleName" });
        SharePointFilterTranslator.ROUTING_FIELDS_BY_COLLECTION.put("roles", new String[] { "Name", "UserLoginName", "GroupName" });
        SharePointFilterTranslator.ROUTING_FIELDS_BY_COLLECTION.put("groups", new String[] { "Name", "UserLoginName", "RoleName" });
    }
}
