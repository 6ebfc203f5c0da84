/*
 * Holds one table column's description in public mutable fields and turns its SQL type name into a
 * short type label through a shared lookup table. getJavaType uppercases sqlType and looks it up
 * in that table, which getTypeMap fills once on first use. clone builds a fresh instance and
 * copies every field across.
 */
package TaldeVan;

import java.util.Hashtable;

public class ColumnDefinition implements ColumnMetadata
{
	/**
	 * Shared by all instances and empty until getTypeMap first runs; after that it holds 22 fixed
	 * entries and is only read.
	 */
	private static final Hashtable<String, String> javaTypeMap = new Hashtable<String, String>();

	public String name = "";
	public String size = "";
	public String scale = null;
	public String sqlType = "";
	public String defaultValue = "";
	public boolean nullable = true;
	public boolean primaryKey = false;
	public boolean autoIncrement = false;
	public String extra = "";
	public String collation = null;
	public String charset = null;

	public String getJavaType() throws Exception
	{
		return mapJavaType(sqlType);
	}

	private static Hashtable<String, String> getTypeMap()
	{
		// The emptiness check sits inside the lock so two threads arriving together cannot both
		// fill the table.
		synchronized(javaTypeMap)
		{
			if (javaTypeMap.size() == 0)
			{
				javaTypeMap.put("BIT", "bool");
				javaTypeMap.put("TINYINT", "int");
				javaTypeMap.put("SMALLINT", "int");
				javaTypeMap.put("INT", "int");
				javaTypeMap.put("INTEGER", "int");
				javaTypeMap.put("DOUBLE", "double");
				javaTypeMap.put("BIGINT", "long");
				javaTypeMap.put("FLOAT", "double");
				javaTypeMap.put("DECIMAL", "decimal");
				javaTypeMap.put("NUMERIC", "double");
				javaTypeMap.put("DATE", "datetime");
				javaTypeMap.put("TIME", "datetime");
				javaTypeMap.put("TIMESTAMP", "datetime");
				javaTypeMap.put("DATETIME", "datetime");
				javaTypeMap.put("VARCHAR", "string");
				javaTypeMap.put("TEXT", "string");
				javaTypeMap.put("NVARCHAR", "string");
				javaTypeMap.put("LONGTEXT", "string");
				javaTypeMap.put("CHAR", "string");
				javaTypeMap.put("UUID", "string");
				javaTypeMap.put("BINARY", "binary");
				javaTypeMap.put("VARBINARY", "varbinary");
			}
		}
		return javaTypeMap;
	}

	private static String mapJavaType(String dataType) throws Exception
	{
		// Uppercasing makes the lookup case-insensitive: "varchar" becomes VARCHAR and maps to
		// "string". A null sqlType fails here with a NullPointerException.
		dataType = dataType.toUpperCase();
		if (getTypeMap().containsKey(dataType))
			return getTypeMap().get(dataType);
		// Any name not among the keys, such as "BLOB", ends here, so callers of getJavaType must
		// handle the exception.
		throw MessageFactory.createException("The value [{0}] is not valid as a data type.", dataType);
	}

	@Override
	public Object clone()
	{
		ColumnDefinition newColumn = new ColumnDefinition();
		newColumn.name = name;
		newColumn.size = size;
		newColumn.scale = scale;
		newColumn.sqlType = sqlType;
		newColumn.defaultValue = defaultValue;
		newColumn.nullable = nullable;
		newColumn.primaryKey = primaryKey;
		newColumn.autoIncrement = autoIncrement;
		newColumn.extra = extra;
		newColumn.collation = collation;
		newColumn.charset = charset;
		return newColumn;
	}
}
