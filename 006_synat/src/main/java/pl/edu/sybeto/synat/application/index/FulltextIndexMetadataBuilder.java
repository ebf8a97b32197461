/*
 * Assembles one field's metadata through chained calls: the constructor fixes its type and flags,
 * optional setters add a numeric property value or highlight source fields, and build hands back
 * the single MetadataImpl the builder holds, so calls made after build still change that same
 * object.
 */
package pl.edu.sybeto.synat.application.index;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.services.index.model.MetadataImpl;

/**
 * Builder of metadata impl objects.
 *
 */
public class FulltextIndexMetadataBuilder {

    MetadataImpl metadata = new MetadataImpl();

    public FulltextIndexMetadataBuilder(Metadata.Type type, Metadata.Property... properties) {
        metadata.setType(type);
        metadata.setProperties(properties);
    }

    public FulltextIndexMetadataBuilder setProperty(Metadata.Property property, long value) {
        metadata.setPropertyWithNumberValue(property, value);
        return this;
    }

    public FulltextIndexMetadataBuilder setHighlightFrom(String ... fields) {
        metadata.setHighlightFrom(fields);
        return this;
    }

    public Metadata build() {
        return metadata;
    }
}
