package pl.edu.sybeto.synat.services.store.mongodb;

/**
 * The kind of a record part: a source part (adding one makes a new record version) or a part
 * derived from the sources.
 */
public enum PartType {
    SOURCE, DERIVED
}
