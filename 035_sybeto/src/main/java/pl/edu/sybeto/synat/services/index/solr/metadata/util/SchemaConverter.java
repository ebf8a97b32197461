/*
 * Converts between the in-memory index schema and its JAXB XML model, in both directions.
 * schemaToXmlSchema writes each field as an XmlMetadata with its type, markers for a missing
 * INDEXED or MULTI_VALUED, one element per set flag from FLAGS, and numeric SPAN and SHORT_PENALTY
 * values. It also writes an XmlHighlight for each field that has highlight sources.
 * xmlSchemaToSchema reverses this: it merges a field's template properties before the field's own,
 * starts every field as indexed and multi-valued, and attaches highlight sources only after all
 * fields exist. Both directions use the FLAGS table, so an entry added there is both written and
 * read.
 */
package pl.edu.sybeto.synat.services.index.solr.metadata.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Property;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;
import pl.edu.sybeto.synat.services.index.model.MetadataImpl;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlHighlight;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlMetadata;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlProperty;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlSchema;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlTemplate;

/**
 * Converts index schemas to their XML form and back. In XML a field is indexed unless it is
 * "unindexed" and multi-valued unless it is "single-valued"; a field may take the properties of a
 * named template.
 */
public final class SchemaConverter {

    /**
     * Maps each valueless XML property class to its schema property. LinkedHashMap keeps insertion
     * order, which fixes the order in which flags are written to XML. Reading looks up the exact
     * runtime class, so a subclass of a key would not match.
     */
    private static final Map<Class<? extends XmlProperty>, Property> FLAGS = new LinkedHashMap<Class<? extends XmlProperty>, Property>();

    static {
        FLAGS.put(XmlProperty.Stored.class, Property.STORED);
        FLAGS.put(XmlProperty.Sortable.class, Property.SORTABLE);
        FLAGS.put(XmlProperty.Tokenized.class, Property.TOKENIZED);
        FLAGS.put(XmlProperty.Lemmatized.class, Property.LEMMATIZED);
        FLAGS.put(XmlProperty.Lowercased.class, Property.LOWERCASED);
        FLAGS.put(XmlProperty.DocValues.class, Property.DOC_VALUES);
        FLAGS.put(XmlProperty.UseSynonyms.class, Property.USE_SYNONYMS);
        FLAGS.put(XmlProperty.UseNorms.class, Property.USE_NORMS);
        FLAGS.put(XmlProperty.ExactSearchable.class, Property.EXACT_SEARCHABLE);
        FLAGS.put(XmlProperty.UntokenizedCopy.class, Property.UNTOKENIZED_COPY);
        FLAGS.put(XmlProperty.KeepStopwords.class, Property.KEEP_STOPWORDS);
        FLAGS.put(XmlProperty.SimpleTokens.class, Property.SIMPLE_TOKENS);
        FLAGS.put(XmlProperty.DynamicSuffix.class, Property.DYNAMIC_SUFFIX);
    }

    private SchemaConverter() {
    }

    public static XmlSchema schemaToXmlSchema(FulltextIndexSchema schema) {
        XmlSchema xmlSchema = new XmlSchema();
        xmlSchema.setName(schema.getName());
        for (Map.Entry<String, Metadata> field : schema.getMetadata().entrySet()) {
            Metadata metadata = field.getValue();
            XmlMetadata xmlMetadata = new XmlMetadata();
            xmlMetadata.setName(field.getKey());
            // Names must match between Metadata.Type and XmlProperty.Type.FieldType, because
            // valueOf throws IllegalArgumentException for a name that FieldType lacks.
            if (metadata.getType() != null) {
                xmlMetadata.addXmlProperty(new XmlProperty.Type(XmlProperty.Type.FieldType.valueOf(metadata.getType().name())));
            }
            // Only the absence of INDEXED or MULTI_VALUED is written, which mirrors the defaults
            // that xmlSchemaToSchema sets when reading.
            if (!metadata.isSet(Property.INDEXED)) {
                xmlMetadata.addXmlProperty(new XmlProperty.Unindexed());
            }
            if (!metadata.isSet(Property.MULTI_VALUED)) {
                xmlMetadata.addXmlProperty(new XmlProperty.SingleValued());
            }
            // Every FLAGS entry is checked, so a field with STORED and TOKENIZED gets two property
            // elements, in table order.
            for (Map.Entry<Class<? extends XmlProperty>, Property> flag : FLAGS.entrySet()) {
                if (metadata.isSet(flag.getValue())) {
                    xmlMetadata.addXmlProperty(newProperty(flag.getKey()));
                }
            }
            // SPAN and SHORT_PENALTY carry numbers, so they are written apart from the valueless
            // flags.
            if (metadata.isSet(Property.SPAN)) {
                xmlMetadata.addXmlProperty(new XmlProperty.Span(metadata.getNumberValue(Property.SPAN)));
            }
            if (metadata.isSet(Property.SHORT_PENALTY)) {
                xmlMetadata.addXmlProperty(new XmlProperty.ShortPenalty(metadata.getNumberValue(Property.SHORT_PENALTY)));
            }
            // Highlights form a separate list in the XML and are tied back to their field by name.
            xmlSchema.addXmlMetadata(xmlMetadata);
            String[] from = metadata.getHighlightFrom();
            if (from != null && from.length > 0) {
                XmlHighlight highlight = new XmlHighlight();
                highlight.setName(field.getKey());
                // Sources are joined by single spaces, e.g. {"title", "abstract"} becomes "title
                // abstract", which xmlSchemaToSchema later splits on whitespace.
                highlight.setFrom(String.join(" ", from));
                xmlSchema.addXmlHighlight(highlight);
            }
        }
        return xmlSchema;
    }

    public static FulltextIndexSchema xmlSchemaToSchema(XmlSchema xmlSchema) {
        FulltextIndexSchema schema = new FulltextIndexSchemaImpl();
        schema.setName(xmlSchema.getName());
        // Templates are collected first, so a field can name a template defined anywhere in the
        // document; when a name repeats, put keeps the last template.
        Map<String, List<XmlProperty>> templates = new LinkedHashMap<String, List<XmlProperty>>();
        for (XmlTemplate template : xmlSchema.getXmlTemplates()) {
            templates.put(template.getName(), template.getXmlProperties());
        }
        for (XmlMetadata xmlMetadata : xmlSchema.getXmlMetadatas()) {
            List<XmlProperty> properties = new ArrayList<XmlProperty>();
            // A missing or unknown template name is ignored, and the field keeps only its own
            // properties.
            if (xmlMetadata.getTemplate() != null && templates.containsKey(xmlMetadata.getTemplate())) {
                properties.addAll(templates.get(xmlMetadata.getTemplate()));
            }
            // The field's own properties come after the template's, so for Type, Span or
            // ShortPenalty the field's value overwrites the template's. FLAGS entries only
            // accumulate.
            properties.addAll(xmlMetadata.getXmlProperties());
            Metadata metadata = new MetadataImpl();
            // These defaults are set before any property is applied: a field listing only
            // SingleValued ends up indexed but not multi-valued.
            metadata.setProperties(Property.INDEXED, Property.MULTI_VALUED);
            for (XmlProperty property : properties) {
                if (property instanceof XmlProperty.Type) {
                    metadata.setType(Metadata.Type.valueOf(((XmlProperty.Type) property).getValue().name()));
                } else if (property instanceof XmlProperty.Unindexed) {
                    metadata.removeProperty(Property.INDEXED);
                } else if (property instanceof XmlProperty.SingleValued) {
                    metadata.removeProperty(Property.MULTI_VALUED);
                } else if (property instanceof XmlProperty.Span) {
                    metadata.setPropertyWithNumberValue(Property.SPAN, ((XmlProperty.Span) property).getValue());
                } else if (property instanceof XmlProperty.ShortPenalty) {
                    metadata.setPropertyWithNumberValue(Property.SHORT_PENALTY, ((XmlProperty.ShortPenalty) property).getValue());
                } else if (FLAGS.containsKey(property.getClass())) {
                    metadata.setProperty(FLAGS.get(property.getClass()));
                }
            }
            schema.addOrReplaceMetadata(xmlMetadata.getName(), metadata);
        }
        // Highlights run after all fields, so a highlight may name a field defined later. A
        // highlight that names an unknown field, or has no from value, is dropped.
        for (XmlHighlight highlight : xmlSchema.getXmlHighlights()) {
            Metadata metadata = schema.getMetadata(highlight.getName());
            if (metadata != null && highlight.getFrom() != null) {
                // Trims the value, then splits on runs of whitespace: " title  abstract " becomes
                // ["title", "abstract"].
                metadata.setHighlightFrom(highlight.getFrom().trim().split("\\s+"));
            }
        }
        return schema;
    }

    /**
     * Builds a valueless property by reflection, so every FLAGS key needs an accessible
     * no-argument constructor; otherwise writing fails with IllegalStateException.
     */
    private static XmlProperty newProperty(Class<? extends XmlProperty> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
