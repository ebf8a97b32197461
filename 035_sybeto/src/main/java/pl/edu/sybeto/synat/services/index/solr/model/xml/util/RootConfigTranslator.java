/*
 * Converts between a solr.xml file and a RootConfig object in two stages: JAXB works on an
 * intermediate XML form held in memory, and a classpath XSLT stylesheet maps that form to or from
 * the solr.xml layout. Marshalling runs JAXB first and then rootConfigToSolr.xslt into the target
 * file; unmarshalling runs solrToRootConfig.xslt into a buffer and then JAXB on that buffer. JAXB
 * failures are logged as warnings and not rethrown, so callers see them only as a target file left
 * as it was or as a null return.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.services.index.solr.model.xml.config.RootConfig;
import pl.edu.sybeto.synat.services.index.solr.util.FileTranslator;

/**
 * Marshal/unmarshal utility class. 
 * It can unmarshal from 'solr.xml' type files to 'root config' object, or marshal 'root config' objects to solr.xml
 * configuration file.
 */
public final class RootConfigTranslator {

	private static final Logger LOG=LoggerFactory.getLogger(RootConfigTranslator.class);
	
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private RootConfigTranslator() { }

	/**
	 * Marshal cores configuration to solr file (conform to 'solr.xml' format).
	 * 
	 * @param rootConfig set of cores and their configuration
	 * @param solrXml target file
	 */
	public static void marshalRootConfigToSolrXml(RootConfig rootConfig, File solrXml) {
		if(LOG.isDebugEnabled()) LOG.debug("Marshal from:{} to SolrXml file:{}",rootConfig,solrXml.getAbsolutePath());
		// Holds the intermediate JAXB XML so the stylesheet step can read it back as a byte
		// stream.
		ByteArrayOutputStream rootConfigXml=new ByteArrayOutputStream();
		try {
			marshal(rootConfig, rootConfigXml);
		} catch (JAXBException e) {
			String msg="Unable to marshal rootConfig (cores set) to xml: ";
			LOG.warn(msg,e);
			// Returning before the transform leaves solrXml as it was.
			return;
		}
		transformRootConfigXmlToSolrXml(new ByteArrayInputStream(rootConfigXml.toByteArray()), solrXml);
		
	}
	
	/**
	 * Unmarshal cores configuration file  (conform to 'solr.xml' format) into rootConfig object.
	 * 
	 * @param solrXml
	 */
	public static RootConfig  unmarshalFromSolrXml(File solrXml) {
		if(LOG.isDebugEnabled()) LOG.debug("Unmarshal from SolrXml file:{}",solrXml.getAbsolutePath());
		ByteArrayOutputStream rootConfigXml=new ByteArrayOutputStream();
		// The stylesheet step must fill the buffer first; if it writes nothing, the JAXB step
		// below has no document to read, and its exception path returns null.
		transformSolrXmlToRootConfigXml(solrXml, rootConfigXml);
		RootConfig rootConfig;
		try {
			rootConfig = unmarshal(new ByteArrayInputStream(rootConfigXml.toByteArray()));
		} catch (JAXBException e) {
			String msg="Unable to unmarshal rootConfig (cores set) from xml: ";
			LOG.warn(msg,e);
			return null;
		}
		if(LOG.isDebugEnabled()) LOG.debug("Unmarshaled to:{}",rootConfig);
		return rootConfig;
	}	
	
	
	
	private static void transformRootConfigXmlToSolrXml(InputStream rootConfigXml,File solrXml) {
		transformRootConfigXmlToSolrXml(new StreamSource(rootConfigXml),new StreamResult(solrXml));
	}
	
	private static void transformSolrXmlToRootConfigXml(File solrXml, OutputStream rootConfigXml) {
		transformSolrXmlToRootConfigXml(new StreamSource(solrXml),new StreamResult(rootConfigXml));
	}
	
	private static void transformSolrXmlToRootConfigXml(Source solrXml, Result rootConfigXml) {
		InputStream defaultTransformer = RootConfigTranslator.class
				.getResourceAsStream("/pl/edu/sybeto/synat/services/index/solr/solrToRootConfig.xslt");
		// When the stylesheet resource is not on the classpath, no transform runs and the result
		// is left unwritten.
		if (defaultTransformer != null) {
			FileTranslator.transform(solrXml, new StreamSource(defaultTransformer), rootConfigXml);
		}
	}

	
	private static void transformRootConfigXmlToSolrXml(Source rootConfigXml, Result solrXml) {
		InputStream defaultTransformer = RootConfigTranslator.class
				.getResourceAsStream("/pl/edu/sybeto/synat/services/index/solr/rootConfigToSolr.xslt");
		if (defaultTransformer != null) {
			FileTranslator.transform(rootConfigXml, new StreamSource(defaultTransformer), solrXml);
		}
	}
	
	private static void marshal(RootConfig rootConfig, OutputStream output) throws JAXBException {
		if(LOG.isDebugEnabled()) LOG.debug("Marshal from:{} to outputStream",rootConfig);
		// A new JAXBContext is built on every call, bound to RootConfig and the types it
		// references.
		JAXBContext jc = JAXBContext.newInstance(RootConfig.class);
		Marshaller marshaller = jc.createMarshaller();
		// Indentation only changes the layout of the intermediate XML that the stylesheet reads.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(rootConfig, output);
	}
	
	
	private static RootConfig unmarshal(InputStream input) throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(RootConfig.class);
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		return (RootConfig)unmarshaller.unmarshal(input);
	}
	
	
}
