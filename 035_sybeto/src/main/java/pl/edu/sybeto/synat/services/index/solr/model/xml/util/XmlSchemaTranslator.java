/*
 * Reads and writes XmlSchema objects with JAXB, to and from files or streams, and produces an XSD
 * describing the XmlSchema mapping. Every method builds its own JAXBContext, so the class keeps no
 * state between calls. No method catches anything, so JAXB failures reach the caller as a
 * JAXBException.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.services.index.solr.model.xml.metadata.XmlSchema;

/**
 * Marshaller utility for {@link XmlSchema} type objects. 
 */
public final class XmlSchemaTranslator {

	private static final Logger LOG=LoggerFactory.getLogger(XmlSchemaTranslator.class);
	
	private XmlSchemaTranslator() { }
	
	public static void marshal(XmlSchema xmlSchema, File file) throws JAXBException {
		if(LOG.isDebugEnabled()) LOG.debug("Marshal from:{} to file:{}",xmlSchema,file.getAbsolutePath());
		// Each marshal call builds a fresh context; this variant lets JAXB open and write the file
		// itself.
		JAXBContext jc=JAXBContext.newInstance(XmlSchema.class);
		Marshaller marshaller=jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);	
		marshaller.marshal(xmlSchema, file);
	}
	
	public static void marshal(XmlSchema xmlSchema, OutputStream output) throws JAXBException {
		if(LOG.isDebugEnabled()) LOG.debug("Marshal from:{} to outputStream.",xmlSchema);
		JAXBContext jc=JAXBContext.newInstance(XmlSchema.class);
		Marshaller marshaller=jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(xmlSchema, output);
	}
	
	public static XmlSchema unmarshal(InputStream input) throws JAXBException { 
		LOG.debug("Unmarshal from inputStream..");
		JAXBContext jc=JAXBContext.newInstance(XmlSchema.class);
		Unmarshaller unmarshaller=jc.createUnmarshaller();
		XmlSchema xmlSchema=(XmlSchema)unmarshaller.unmarshal(input);
		if(LOG.isDebugEnabled()) LOG.debug("Unmarshaled to:{}",xmlSchema);
		return xmlSchema;
	}
	
	public static XmlSchema unmarshal(File file) throws JAXBException { 
		if(LOG.isDebugEnabled()) LOG.debug("Unmarshal from file:{}",file.getAbsolutePath());
		JAXBContext jc=JAXBContext.newInstance(XmlSchema.class);
		Unmarshaller unmarshaller=jc.createUnmarshaller();
		XmlSchema xmlSchema=(XmlSchema)unmarshaller.unmarshal(file);
		if(LOG.isDebugEnabled()) LOG.debug("Unmarshaled to:{}",xmlSchema);
		return xmlSchema;
		
	}

	/**
	 * The schema is derived from the XmlSchema class mapping; the xmlSchema argument appears only
	 * in the debug message.
	 */
	public static void generateXSD(XmlSchema xmlSchema, OutputStream xsd) throws JAXBException, IOException {
		if(LOG.isDebugEnabled()) LOG.debug("Generate XSD from:{}",xmlSchema);
		final List<ByteArrayOutputStream> outs=new ArrayList<ByteArrayOutputStream>();
		JAXBContext jc=JAXBContext.newInstance(XmlSchema.class);
		// JAXB calls createOutput once for each schema document it generates; each call gets its
		// own buffer, collected in order in outs.
		jc.generateSchema(new SchemaOutputResolver() {
			@Override
			public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
			    ByteArrayOutputStream out=new ByteArrayOutputStream();
			    outs.add(out);
			    StreamResult streamResult=new StreamResult(out);
			    // JAXB needs a system id on each returned Result; an empty one is given because
			    // the output goes to memory rather than to a named file.
			    streamResult.setSystemId("");
			    return streamResult;
			}        
		});
		// Buffers are copied to xsd in creation order, so several schema documents would be
		// written back to back into the one stream. The stream is not closed here; the caller
		// keeps ownership of it.
		for(int i=0;i<outs.size();i++) {
			xsd.write(outs.get(i).toByteArray());
		}
	}
	
}
