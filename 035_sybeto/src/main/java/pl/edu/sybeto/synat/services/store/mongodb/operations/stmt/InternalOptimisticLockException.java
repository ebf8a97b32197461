/*
 * Unchecked signal that a version-conditioned update matched no document.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

public class InternalOptimisticLockException extends RuntimeException {
    private static final long serialVersionUID = 1549597206012054959L;
}
