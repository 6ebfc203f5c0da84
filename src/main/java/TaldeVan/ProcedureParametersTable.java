/*
 * Builds information-schema style parameter rows for stored procedures across every connection in
 * the metadata context. With a procedure name set, only that procedure is read; otherwise all
 * procedure names are listed first. A failing metadata call is passed to the reporter, when one is
 * set, and treated as an empty result, so other procedures and connections still load. All rows
 * are returned together as one RowsResult.
 */
package TaldeVan;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

final class ProcedureParametersTable extends MetadataTableBase
{
    public ProcedureParametersTable(final MetadataContext context, final ColumnSpec[] columns) {
        super(context, columns);
    }
    
    @Override
    public TableResult loadRows() throws Exception {
        final List<Record> rows = new ArrayList<Record>();
        for (final ConnectionInfo ci : this.getContext().connections) {
            final ArrayList<String> procedures = new ArrayList<String>();
            if (this.procedureName != null) {
                procedures.add(this.procedureName);
            }
            else {
                ProcedureInfo[] pis = null;
                try {
                    // Null catalog and schema arguments are passed on unfiltered to the
                    // connection's metadata lookup.
                    pis = ci.metadata.getProcedures(null, null);
                }
                catch (Exception ex) {
                    if (this.reporter != null) {
                        this.reporter.report(0, this.reportId, StringUtils.stackTraceOf(ex));
                    }
                    pis = new ProcedureInfo[0];
                }
                for (final ProcedureInfo pi : pis) {
                    procedures.add(pi.getName());
                }
            }
            for (final String procedure : procedures) {
                ParameterInfo[] pis = null;
                try {
                    // The same ProcedureInfo-independent lookup is used whether the name came from
                    // procedureName or from the listing above.
                    pis = ci.metadata.getProcedureColumns(null, null, procedure);
                }
                catch (Exception ex) {
                    if (this.reporter != null) {
                        this.reporter.report(0, this.reportId, StringUtils.stackTraceOf(ex));
                    }
                    pis = new ParameterInfo[0];
                }
                for (final ParameterInfo pi : pis) {
                    rows.add(this.buildParameterRow(ci, pi));
                }
            }
        }
        return new RowsResult(this.tableName, rows, this.columns);
    }
    
    private Record buildParameterRow(final ConnectionInfo ci, final ParameterInfo pi) throws FilterException {
        // Numbers are stored as strings by concatenation with an empty string. The catalog is
        // always "def" and the schema comes from the connection.
        final Record row = RecordFactory.newRecord();
        row.put("SPECIFIC_CATALOG", "def");
        row.put("SPECIFIC_SCHEMA", ci.schemaName);
        row.put("SPECIFIC_NAME", pi.getProcedureName());
        row.put("ORDINAL_POSITION", pi.getOrdinal() + "");
        // JDBC parameter modes map to IN, OUT and INOUT; any other mode leaves PARAMETER_MODE
        // unset in the row.
        if (DatabaseMetaData.procedureColumnIn == pi.getParameterMode()) {
            row.put("PARAMETER_MODE", "IN");
        }
        else if (DatabaseMetaData.procedureColumnOut == pi.getParameterMode()) {
            row.put("PARAMETER_MODE", "OUT");
        }
        else if (DatabaseMetaData.procedureColumnInOut == pi.getParameterMode()) {
            row.put("PARAMETER_MODE", "INOUT");
        }
        row.put("PARAMETER_NAME", pi.getParameterName());
        row.put("DATA_TYPE", pi.getTypeName());
        // VARCHAR parameters get character lengths, with the octet length taken as three bytes per
        // character, so length 50 gives 150; all other types get numeric precision and scale
        // instead.
        if (pi.getDataType() == Types.VARCHAR) {
            row.put("CHARACTER_MAXIMUM_LENGTH", pi.getLength() + "");
            row.put("CHARACTER_OCTET_LENGTH", pi.getLength() * 3 + "");
            row.put("CHARACTER_SET_NAME", "utf8");
            row.put("COLLATION_NAME", "utf8");
        }
        else {
            row.put("NUMERIC_PRECISION", pi.getPrecision() + "");
            row.put("NUMERIC_SCALE", pi.getScale() + "");
        }
        row.put("DTD_IDENTIFIER", TypeDescriptor.buildDtdIdentifier(pi.getDataType(), pi.getLength(), pi.getPrecision(), pi.getScale(), true));
        row.put("ROUTINE_TYPE", "PROCEDURE");
        return row;
    }
}
