/*
 * Defines one method through which implementers supply column names as an array.
 */
package TaldeVan;

public interface ColumnNameProvider
{
    String[] getColumnNames();
}
