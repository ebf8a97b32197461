package pl.edu.sybeto.synat.api.services.index.fulltext.schema;

/**
 * Builds the schema of a fulltext index.
 */
public interface IndexSchemaFactory {

    FulltextIndexSchema buildSchema(String indexName);
}
