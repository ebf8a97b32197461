/*
 * Kinds of collection element, in the ordinal order ISBN, ISSN, DATASET.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum CollectionElementType {
    ISBN, ISSN, DATASET
}
