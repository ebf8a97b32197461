/*
 * Round-trips a schema through SchemaConverter's XML form and back, checking that the schema name,
 * a field's type, its set and unset properties and a numeric property value come through
 * unchanged.
 */
package pl.edu.sybeto.synat.services.index.solr.metadata.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Property;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;
import pl.edu.sybeto.synat.services.index.model.MetadataImpl;

@Test
public class SchemaConverterTest {

    public void schemaSurvivesTheXmlForm() {
        FulltextIndexSchema schema = new FulltextIndexSchemaImpl();
        schema.setName("publications");
        Metadata title = new MetadataImpl();
        title.setType(Metadata.Type.TEXT);
        title.setProperties(Property.STORED, Property.TOKENIZED);
        // SPAN holds a number rather than acting as a plain flag; it is read back as a Long, hence
        // Long.valueOf(3) below.
        title.setPropertyWithNumberValue(Property.SPAN, 3);
        schema.addOrReplaceMetadata("title", title);

        FulltextIndexSchema back = SchemaConverter.xmlSchemaToSchema(SchemaConverter.schemaToXmlSchema(schema));

        Metadata read = back.getMetadata("title");
        assertEquals(back.getName(), "publications");
        assertEquals(read.getType(), Metadata.Type.TEXT);
        assertTrue(read.areSet(Property.STORED, Property.TOKENIZED));
        // INDEXED and MULTI_VALUED were never set, so the round trip must not add them.
        assertFalse(read.isSet(Property.INDEXED));
        assertFalse(read.isSet(Property.MULTI_VALUED));
        assertEquals(read.getNumberValue(Property.SPAN), Long.valueOf(3));
    }
}
