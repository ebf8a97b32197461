package pl.edu.sybeto.synat.portal.services.collection;

/**
 * Helpers for the collection screens. The collection list controller and its test know it by
 * type only; no member of it is called anywhere.
 */
public interface CollectionUtility {
}
