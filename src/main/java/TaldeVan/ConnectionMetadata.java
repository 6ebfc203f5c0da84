/*
 * Wraps a JDBC DatabaseMetaData and copies procedure results into arrays, closing each ResultSet
 * before returning, even when reading fails. Procedures are listed first, and their parameters are
 * then read one procedure name at a time.
 */
package TaldeVan;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A database's procedures and their parameters, read through JDBC.
 */
public class ConnectionMetadata {

    private final DatabaseMetaData md;

    public ConnectionMetadata(DatabaseMetaData md) {
        this.md = md;
    }

    public ProcedureInfo[] getProcedures(String catalog, String schema) throws Exception {
        List<ProcedureInfo> list = new ArrayList<ProcedureInfo>();
        // The % pattern matches every procedure name. By JDBC rules, a null catalog or schema
        // leaves that part unfiltered.
        try (ResultSet rs = md.getProcedures(catalog, schema, "%")) {
            while (rs.next()) {
                list.add(new ProcedureInfo(rs.getString("PROCEDURE_NAME")));
            }
        }
        return list.toArray(new ProcedureInfo[0]);
    }

    public ParameterInfo[] getProcedureColumns(String catalog, String schema, String procedure) throws Exception {
        List<ParameterInfo> list = new ArrayList<ParameterInfo>();
        try (ResultSet rs = md.getProcedureColumns(catalog, schema, procedure, "%")) {
            while (rs.next()) {
                // Each row becomes one ParameterInfo. Under JDBC, ORDINAL_POSITION 0 marks a
                // return value, and a numeric column that is SQL NULL reads as 0 through getInt or
                // getLong.
                list.add(new ParameterInfo(rs.getString("PROCEDURE_NAME"), rs.getInt("ORDINAL_POSITION"),
                        rs.getInt("COLUMN_TYPE"), rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
                        rs.getInt("DATA_TYPE"), rs.getLong("LENGTH"), rs.getInt("PRECISION"), rs.getInt("SCALE")));
            }
        }
        return list.toArray(new ParameterInfo[0]);
    }
}
