/*
 * Static helpers that move a full-text index schema between three forms: the in-memory
 * FulltextIndexSchema, a Synat XML document and a Solr schema. Writing and XSD generation first
 * convert the schema to an XmlSchema with SchemaConverter and then hand it to XmlSchemaTranslator.
 * Reading goes the other way, from XML to XmlSchema to FulltextIndexSchema. The Solr form comes
 * from an XSLT stylesheet on the classpath, applied to the XML. JAXB and I/O failures are logged
 * at warn level and rethrown as GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.index.solr.metadata.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlSchema;
import pl.edu.sybeto.synat.services.index.solr.model.xml.util.XmlSchemaTranslator;
import pl.edu.sybeto.synat.services.index.solr.util.FileTranslator;

/**
 * Final, with a private constructor, so the class is used only through its static methods.
 */
public final class SchemaTranslator {

    private static final Logger LOG = LoggerFactory.getLogger(SchemaTranslator.class);

    private SchemaTranslator() {
    }

    /**
     * Marshal given schema in Synat XML format, then transform to Solr schema file.
     * 
     * @param schema
     * @param solrSchema
     */
    public static void marshalAndTransformToSolrSchema(FulltextIndexSchema schema, File solrSchema) {
        // The intermediate Synat XML is kept whole in memory so it can be fed straight back as the
        // stylesheet input, with no temporary file.
        ByteArrayOutputStream schemaXml = new ByteArrayOutputStream();
        marshal(schema, schemaXml);
        // If marshal throws, this line is never reached, so no transform runs.
        transformSchemaToSolrSchema(new ByteArrayInputStream(schemaXml.toByteArray()), solrSchema);
    }

    /**
     * Conversion runs before the try, so only a JAXBException from XmlSchemaTranslator is caught
     * and wrapped here.
     */
    public static void marshal(FulltextIndexSchema schema, File file) {
        // The guard skips the getAbsolutePath call when debug logging is off.
        if(LOG.isDebugEnabled()) {
            LOG.debug("Marshal from:{} to file:{}", schema, file.getAbsolutePath());
        }

        XmlSchema xmlSchema = SchemaConverter.schemaToXmlSchema(schema);
        try {
            XmlSchemaTranslator.marshal(xmlSchema, file);
        } catch (JAXBException e) {
            String msg = "Failed to save xml schema to file. XmlSchema: " + xmlSchema;
            LOG.warn(msg, e);
            // No method here declares a throws clause, so GeneralServiceException must be
            // unchecked; the JAXB cause is passed along with it.
            throw new GeneralServiceException(e, "Exception marshalling schema");
        }
    }

    /**
     * Same steps as the File overload, but the XML goes to the caller's stream, which is how
     * marshalAndTransformToSolrSchema fills its buffer.
     */
    public static void marshal(FulltextIndexSchema schema, OutputStream output) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("Marshal from:{} to outputStream.", schema);
        }

        XmlSchema xmlSchema = SchemaConverter.schemaToXmlSchema(schema);
        try {
            XmlSchemaTranslator.marshal(xmlSchema, output);
        } catch (JAXBException e) {
            String msg = "Failed to save xml schema to stream. XmlSchema: " + xmlSchema;
            LOG.warn(msg, e);
            throw new GeneralServiceException(e, "Exception marshalling schema");
        }
    }

    /**
     * Reverses marshal: XML is read into an XmlSchema and then converted into the returned
     * FulltextIndexSchema.
     */
    public static FulltextIndexSchema unmarshal(InputStream input) {
        LOG.debug("Unmarshal from inputStream..");

        try {
            XmlSchema xmlSchema = XmlSchemaTranslator.unmarshal(input);
            FulltextIndexSchema schema = SchemaConverter.xmlSchemaToSchema(xmlSchema);
            if(LOG.isDebugEnabled()) {
                LOG.debug("Unmarshaled to:{}", schema);
            }
            return schema;
        } catch (JAXBException e) {
            String msg = "Failed to translate xml schema stream: ";
            LOG.warn("Failed to translate xml schema stream: ", e);
            throw new GeneralServiceException (e, "Exception marshalling schema");
        }
    }

    /**
     * Same steps as the stream overload, but reads from a file; the file is included in the
     * wrapped error.
     */
    public static FulltextIndexSchema unmarshal(File file) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("Unmarshal from file:{}", file.getAbsolutePath());
        }

        try {
            XmlSchema xmlSchema = XmlSchemaTranslator.unmarshal(file);
            FulltextIndexSchema schema = SchemaConverter.xmlSchemaToSchema(xmlSchema);
            if(LOG.isDebugEnabled()) {
                LOG.debug("Unmarshaled to:{}", schema);
            }
            return schema;
        } catch (JAXBException e) {
            String msg = "Failed to translate xml schema file: " + file;
            LOG.warn(msg, e);
            throw new GeneralServiceException (e, "Exception unmarshalling schema from file {}", file);
        }
    }

    /**
     * Writes an XSD built from the converted schema to the given stream; the two catch blocks give
     * JAXB errors and I/O errors different messages.
     */
    public static void generateXSD(FulltextIndexSchema schema, OutputStream xsd) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("Generate XSD from schema:{}", schema);
        }

        XmlSchema xmlSchema = SchemaConverter.schemaToXmlSchema(schema);
        try {
            XmlSchemaTranslator.generateXSD(xmlSchema, xsd);
        } catch (JAXBException e) {
            String msg = "Failed to generate XSD from XmlSchema (JAXB error): " + xmlSchema;
            LOG.warn(msg, e);
            throw new GeneralServiceException (e, msg);
        } catch (IOException e) {
            String msg = "Failed to generate XSD from XmlSchema (Access error): " + xmlSchema;
            LOG.warn(msg, e);
            throw new GeneralServiceException (e, msg);
        }
    }

    /**
     * The four public overloads only wrap each File or stream in a StreamSource or StreamResult,
     * then share the private method below.
     */
    public static void transformSchemaToSolrSchema(File schema, File solrSchema) {
        transformSchemaToSolrSchema(new StreamSource(schema), new StreamResult(solrSchema));
    }

    public static void transformSchemaToSolrSchema(InputStream schema, OutputStream solrSchema) {
        transformSchemaToSolrSchema(new StreamSource(schema), new StreamResult(solrSchema));
    }

    public static void transformSchemaToSolrSchema(File schema, OutputStream solrSchema) {
        transformSchemaToSolrSchema(new StreamSource(schema), new StreamResult(solrSchema));
    }

    public static void transformSchemaToSolrSchema(InputStream schema, File solrSchema) {
        transformSchemaToSolrSchema(new StreamSource(schema), new StreamResult(solrSchema));
    }

    /**
     * Every Solr schema is produced by the same classpath stylesheet; FileTranslator applies it to
     * the source and writes to the result.
     */
    private static void transformSchemaToSolrSchema(Source schema, Result solrSchema) {
        LOG.debug("Transform schema to Solr schema using:{}", "/pl/edu/sybeto/synat/services/index/solr/schemaToSolr.xslt");
        // The leading slash makes the lookup absolute from the classpath root, not relative to
        // this class's package. The stylesheet is reopened on every call.
        InputStream defaultTransformer = SchemaTranslator.class.getResourceAsStream("/pl/edu/sybeto/synat/services/index/solr/schemaToSolr.xslt");
        FileTranslator.transform(schema, new StreamSource(defaultTransformer), solrSchema);
    }

}
