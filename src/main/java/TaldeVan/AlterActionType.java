/*
 * The kinds of ALTER TABLE action a ColumnAlterAction carries.
 */
package TaldeVan;

public enum AlterActionType
{
	ADD_COLUMN, ALTER_COLUMN, DROP_COLUMN, RENAME_TABLE, RENAME_COLUMN
}
