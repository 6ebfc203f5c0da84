/*
 * One method: the description text an implementing object gives.
 */
package TaldeVan;

public interface Described {
    String getDescription();
}
