/*
 * Builds table metadata from the `_api/lists` REST feed and writes it to a MetadataWriter.
 * loadTables routes table and view requests to loadTablesFromSource. That method optionally writes
 * the .rsd-defined standard tables, sets up the XML element mappings and request URL, then runs
 * XmlProcessor. XmlProcessor calls addEntity once per parsed entry, and addEntity fills `lists`.
 * addTables then writes one table per distinct list name, plus one table per view when views are
 * exposed. usedTableNames is shared by all of these steps so that every written name is unique.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class SharePointListCatalog extends BaseCatalog implements Described {

    /**
     * Serves twice: as the element names mapped under each entry's properties, and joined with
     * commas as the `$select` list in buildExpandUrl.
     */
    private static final String[] listItemFieldNames = new String[] {
            "ListItemEntityTypeFullName",   // 0
            "EntityTypeName",               // 1 
            "Title",                        // 2 
            "ItemCount",                    // 3 
            "BaseType",                     // 4 
            "BaseTemplate",                 // 5 
            "Id",                           // 6 
            "DocumentTemplateUrl"           // 7
    };

    /**
     * Recreated on each load and filled only through addEntity while the feed is parsed, so it
     * must exist before XmlProcessor runs.
     */
    private ArrayList<Record> lists;
    /**
     * Read per load from the UseSimpleNames setting; addEntity and addViews use it to choose
     * toSimpleName over toSafeName.
     */
    private boolean useSimpleNames = false;
    /**
     * Names already handed out, including the reserved .rsd names. The set is never cleared, so it
     * keeps growing across loads on this instance.
     */
    private final HashSet<String> usedTableNames = new HashSet<String>();
    
    /**
     * Parsed from the ExposedTableTypes setting and queried only through the TableTypes helpers.
     */
    private int exposedTableTypes;
    
    @Override
    public void loadTables(MetadataWriter writer) throws FilterException {
        // Requests that are neither table nor view requests write nothing.
        if (QueryKinds.isTableRequest(writer)) {
            loadTablesFromSource(writer, false);
        } else if (QueryKinds.isViewRequest(writer)) {
            loadTablesFromSource(writer, true);
        }
    }
 
    private void loadTablesFromSource(MetadataWriter writer, boolean viewRequest)
            throws FilterException {
        // Runs before settings, mapping or context are read below.
        super.init(writer);
        FieldUtils.prepare(settings, writer, mapping);
        String[] templates = FieldUtils.getTemplateFilter(settings);
        boolean useEntityName = settings.getBoolean("UseEntityTypeName", false);
        useSimpleNames = settings.getBoolean("UseSimpleNames", false);
        
        exposedTableTypes = TableTypes.parse(settings.get("ExposedTableTypes"));
        
        // Standard tables are written only when there is no template filter and tables are
        // exposed. A view request then stops here unless views are exposed too.
        if ((templates == null || templates.length == 0)
                && TableTypes.includesTables(exposedTableTypes)) {
            markStandardTables(writer);
            if (viewRequest && !TableTypes.includesViews(exposedTableTypes)) return;
        }
        lists = new ArrayList<Record>();
        boolean viewsEnabled = TableTypes.includesViews(exposedTableTypes);
        // With views exposed, buildExpandUrl also registers the nested view mappings; otherwise
        // only the plain lists path is requested.
        String url = viewsEnabled ? buildExpandUrl()
                : new UrlBuilder(context).appendPath(new String[] {"_api", "lists"})
                .build(false);
        // Appends after any view mappings registered by buildExpandUrl, because both start at the
        // current count.
        addElementMappings();
        mapping.set("getAllRepeatElementTags", "false");
        mapping.set("url", url);
        // Every feed entry is one repeat element, so each becomes one Record.
        mapping.set("repeatelementxpath", "/feed/entry/");
       
        // Each parsed list entry is handed back through addEntity.
        XmlProcessor.process(new ElementHandler(), mapping, this);
        // By this point `lists` holds every record that addEntity accepted.
        addTables(writer, templates, useEntityName, viewsEnabled);
    }

    private void addTables(MetadataWriter writer, String[] templates,
            boolean useEntityName, boolean useViews) throws FilterException {
        // seenNames holds raw names already written in this call. assignedNames maps each raw name
        // to the unique name it got, so later records with the same raw name name their views
        // after the table already written.
        HashSet<String> seenNames = new HashSet<String>();
        Hashtable<String, String> assignedNames = new Hashtable<String, String>();
        for (Record record : lists) {
            if (!FieldUtils.isTemplateIncluded(templates, record.get("BaseTemplate"))) {
                continue;
            }
            String tableName = useEntityName ? record.get("EntityTypeName") : record
                    .get("Title");
            String      entity = record.get("ListItemEntityTypeFullName");
            // For example, "SP.Data.TasksListItem" becomes "TasksListItem".
            if (StringUtils.startsWith(entity, "SP.Data.", true)) {
                entity = StringUtils.replace(entity, "SP.Data.", "");
            }
            // When tables are not exposed, no table is written and tableName stays the raw name
            // used to prefix views.
            if (TableTypes.includesTables(exposedTableTypes)) {
                if (!seenNames.contains(tableName)) {
                    String originalName = tableName;
                    tableName = StringUtils.uniqueName(usedTableNames, tableName, true);
                    writeTableProperties(writer, tableName, record, entity, "");
                    seenNames.add(originalName);
                    assignedNames.put(originalName, tableName);
                } else {
                    String assignedName = assignedNames.get(tableName);
                    // Falls back to the raw name when no unique name was recorded.
                    if (!StringUtils.isEmpty(assignedName)) {
                        tableName = assignedName;
                    }
                }
            }
            if (useViews) {
                addViews(writer, record, tableName, entity);
            }
        }
    }

    private void addViews(MetadataWriter writer, Record record, String tableName, String entity) throws FilterException {
        String viewFields = record.get("ViewFields");
        // Records without ViewFields yield no view table.
        if (StringUtils.isEmpty(viewFields)) return;
        String normalizedFields = normalizeViewFields(viewFields);
        String viewTitle = record.get("ViewTitle");
        if (StringUtils.isEmpty(viewTitle)) viewTitle = "DefaultView";
        // For example, table "Tasks" and view "All Items" give "Tasks_All Items". That name is
        // then cleaned and made unique against usedTableNames.
        String viewName = tableName + "_" + viewTitle;
        String cleanName = useSimpleNames ? StringUtils.toSimpleName(viewName) : StringUtils
                .toSafeName(viewName);
        writeTableProperties(writer, StringUtils.uniqueName(usedTableNames,
                cleanName, true), record, entity, normalizedFields);
    }
    
 
    /**
     * Each field maps its properties path to the element name that later becomes a Record key. The
     * entry id is stored as Href, which writeTableProperties extends with "/Items".
     */
    private void addElementMappings() throws FilterException {
        String propertiesPath = "/feed/entry/content/properties/";
        int index = mapping.count("elementname");
        for (String field : listItemFieldNames) {
            mapping.setAt("elementpath", propertiesPath + field, index);
            mapping.setAt("elementname", field, index);
            index++;
        }
        mapping.setAt("elementpath", "/feed/entry/id", index);
        mapping.setAt("elementname", "Href", index);
    }

    /**
     * Registers the nested view data: the DefaultView flag, the view Title stored as ViewTitle,
     * the ViewFields items as one delimited value, and the nested view entry as a sub-repeat
     * element. Both element settings use the elementpath count as their index.
     */
    private String buildExpandUrl() throws FilterException {
        int index = mapping.count("elementpath");
        String propertiesPath = "/feed/entry/content/properties/";
        mapping.setAt("elementpath", "/feed/entry/link/inline/" + propertiesPath
                + "DefaultView", index);
        mapping.setAt("elementname", "DefaultView", index);
        index++;
        mapping.setAt("elementpath", "/feed/entry/link/inline/" + propertiesPath + "Title",
                index);
        mapping.setAt("elementname", "ViewTitle", index);
        int delimitedIndex = mapping.count("delimitedpath");
        mapping.setAt(
                "delimitedpath",
                "/feed/entry/link/inline/feed/entry/link/inline/entry/content/properties/Items/element",
                delimitedIndex);
        mapping.setAt("delimitedname", "ViewFields", delimitedIndex);
        int subRepeatIndex = mapping.count("subrepeatelement");
        mapping.setAt("subrepeatelement", "/feed/entry/link/inline/feed/entry",
                subRepeatIndex);
        return new UrlBuilder(context).appendPath(new String[] { "_api", "lists" })
                .addQuery("$expand", "Views/ViewFields")
                .addQuery("$select",
                        StringUtils.join(",", listItemFieldNames)
                         + ",Views/DefaultView,Views/Title,Views/ViewFields/Items")
                .toString();
    }

    /**
     * Null or empty input is returned unchanged. Otherwise each comma-separated field matching
     * FieldNames.TITLE_ALIAS is replaced by "Title", so an alias followed by "Status" gives
     * "Title,Status".
     */
    public static String normalizeViewFields(String viewFields) {
        if (StringUtils.isEmpty(viewFields)) {
            return viewFields;
        }
        String[] fields = StringUtils.split(viewFields, ",");
        for (int i = 0; i < fields.length; i++) {
            if (StringUtils.matches(FieldNames.TITLE_ALIAS, fields[i], true)) {
                fields[i] = "Title";
            }
        }
        return StringUtils.join(",", fields);
    }
    
    @Override
    public void addEntity(Record record) throws FilterException {
        // When only default views are wanted, records whose DefaultView is missing or false are
        // dropped.
        if (TableTypes.includesViews(exposedTableTypes)
                && TableTypes.defaultViewsOnly(exposedTableTypes)
                && !StringUtils.toBoolean(record.get("DefaultView"), false)) {
            return;
        }
        String title = record.get("Title");
        // The title is cleaned here, before addTables uses it as a table name; EntityTypeName is
        // left as parsed.
        record.put("Title", useSimpleNames ? StringUtils.toSimpleName(title) : StringUtils.toSafeName(title));
        lists.add(record);
    }
   
    private void writeTableProperties(MetadataWriter writer, String tableName, Record record, String entity, String view) throws FilterException {
        String baseType = record.get("BaseType");
        // BaseType "1" marks a document library, which is written as not insertable.
        boolean isDocumentLibrary = StringUtils.isEqual(baseType, "1");
        boolean insertable = !isDocumentLibrary;
        writer.set("BaseCatalogName", settings.getCatalogName());
        writer.set("BaseSchemaName", settings.getSchemaName());
        writer.set("TableName", tableName);
        writer.set("TableType", "TABLE");
        writer.set("other:TableRealName", tableName);
        writer.set("other:TableHref", record.get("Href") + "/Items");
        writer.set("other:TableKind", "EntitySet");
        writer.set("entity", entity);
        // The list id is written only for the list's own table, not for its view tables.
        if (StringUtils.isEmpty(view)) {
            writer.set("other:listid", record.get("Id"));
        }
        writer.set("fullentityname", record.get("ListItemEntityTypeFullName"));
        writer.set("other:entitytypename", record.get("EntityTypeName"));
        writer.set("other:itemcount", record.get("ItemCount"));
        writer.set("other:islist", "true");
        writer.set("other:baseType", baseType);
        writer.set("other:baseTemplate", record.get("BaseTemplate"));
 
        // Only template 101 with BaseType "1" gets a root path derived from its document template
        // URL.
        if (StringUtils.isEqual("101", record.get("BaseTemplate"))
                && StringUtils.isEqual(baseType, "1")) {
            writer.set(
                    "other:libraryRootPath",
                    libraryRootPath(record
                            .get("DocumentTemplateUrl")));
        }
 
        // Tables get a null viewFields value; view tables get their normalized field list.
        writer.set("other:viewFields", !StringUtils.isEmpty(view) ? view
                : null);
        writer.set("IsInsertable", StringUtils.valueOf(insertable));
        writer.set("IsUpdateable", "true");
        writer.set("IsDeletable", "true");
        writer.set("IsStandardTable", "false");
        // Each call closes one row, so every table and view is a separate row.
        writer.end();
    }

    /**
     * The search for "/forms/" ignores case. For example, "/sites/a/Docs/Forms/t.dotx" gives
     * "/sites/a/Docs". No match, or a match at position 0, gives null.
     */
    private static String libraryRootPath(String templateUrl) {
        if (StringUtils.isEmpty(templateUrl)) return null;
        int index = StringUtils.lower(templateUrl).indexOf("/forms/");
        if (index <= 0) return null;
        return templateUrl.substring(0, index);
    }

    // Tables defined by .rsd files are reported as standard tables and their names are reserved.
    private void markStandardTables(MetadataWriter writer)
            throws FilterException {
        // Each entry is flagged as standard before the whole batch is written. Its normalized name
        // is reserved so that uniqueName later steers list names around it.
        ArrayList<RsdEntry> entries = RsdLoader.load("%.rsd", settings);
        for (RsdEntry entry : entries) {
            entry.getProperties().put("IsStandardTable", "true");
            usedTableNames.add(StringUtils.normalize(entry.getName()));
        }

        RsdLoader.write(entries, writer);
    }

    @Override
    public String getDescription() {
        return "";
    }
}
