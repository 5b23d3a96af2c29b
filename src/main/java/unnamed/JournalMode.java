/*
 * Five plain constants, END, ROLLBACK and three BEGIN kinds, with no fields or methods.
 */
package unnamed;

public enum JournalMode {

    END,

    ROLLBACK,

    BEGIN_EXCLUSIVE,

    BEGIN_IMMEDIATE,

    BEGIN_DEFERRED
}
