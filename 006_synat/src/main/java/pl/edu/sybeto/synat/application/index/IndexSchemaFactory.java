package pl.edu.sybeto.synat.application.index;

/**
 * Schema factory of an index, under the package the older index schemas name.
 */
public interface IndexSchemaFactory extends pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory {
}
