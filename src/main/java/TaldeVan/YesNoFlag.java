/*
 * Package-private enum with exactly two constants, YES and NO.
 */
package TaldeVan;

enum YesNoFlag {

    YES,

    NO
}
