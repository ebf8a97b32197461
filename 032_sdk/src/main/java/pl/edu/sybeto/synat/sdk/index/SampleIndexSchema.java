/*
 * Builds a full-text index schema with four fields. Name and surname are text that is tokenized,
 * indexed and stored. Address is tokenized and indexed but not stored. Nip is indexed and stored
 * but not tokenized. Because addOrReplaceMetadata is used, a repeated field name would overwrite
 * the earlier entry.
 */
package pl.edu.sybeto.synat.sdk.index;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

public class SampleIndexSchema {

    public static FulltextIndexSchema buildSchema() {
        FulltextIndexSchema schema = new FulltextIndexSchemaImpl();
        schema.addOrReplaceMetadata("name", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.TOKENIZED, Metadata.Property.INDEXED, Metadata.Property.STORED).build());
        schema.addOrReplaceMetadata("surname", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.TOKENIZED, Metadata.Property.INDEXED, Metadata.Property.STORED).build());
        // Address lacks STORED, so it can be matched by a search, but its value is not kept for
        // results.
        schema.addOrReplaceMetadata("address", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.TOKENIZED, Metadata.Property.INDEXED).build());
        schema.addOrReplaceMetadata("nip", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED).build());

        return schema;
    }
}
