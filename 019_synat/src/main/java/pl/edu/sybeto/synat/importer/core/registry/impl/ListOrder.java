package pl.edu.sybeto.synat.importer.core.registry.impl;

/**
 * Order of a listing of import definitions.
 */
public enum ListOrder {
    ASCENDING, DESCENDING
}
