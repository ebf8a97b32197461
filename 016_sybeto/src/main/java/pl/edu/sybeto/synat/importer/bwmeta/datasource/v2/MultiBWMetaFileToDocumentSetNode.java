/*
 * Splits one BWMeta XML resource into one native document per record. The resource is parsed with
 * a per-thread JDOM builder. If its root is named "bwmeta", each child element becomes its own
 * record; otherwise the root is the only record. Each record is re-serialized on its own, with the
 * input's DOCTYPE, and stored as a UTF-8 binary source attachment. The new document is tagged with
 * the import process id, a timestamp and the record id. Any failure aborts the whole file, so no
 * partial list is returned.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2;

import com.ctc.wstx.sax.WstxSAXParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.DocType;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaderJDOMFactory;
import org.jdom2.input.sax.XMLReaderSAX2Factory;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.bwmeta.datasource.BWMetaFile;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.services.repository.constants.RepositoryStoreConstants;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * Processor class that creates a list of {@link NativeDocument} from a single {@link BWMetaFile}
 * that contains a bwmeta XML resource. If the root element of the file is a bwmeta element, a separate
 * Document is created and returned for every top-level element inside it.
 * 
 * @see BWMetaFile#getResource()
 */

public class MultiBWMetaFileToDocumentSetNode implements ItemProcessor<BWMetaFile, List<NativeDocument>>, RepositoryStoreConstants {
	
	protected Logger logger = LoggerFactory.getLogger(MultiBWMetaFileToDocumentSetNode.class);
	
	protected String definitionId;	
	
    private DocumentFactory documentFactory;
    
    private ProcessIdentifierHolder identifierHolder;
    
    /**
     * One builder per thread, because a SAXBuilder must not be shared across threads; the Woodstox
     * parser is used without validation, and every entity or external DTD resolves to empty input,
     * so nothing outside the resource is read.
     */
    ThreadLocal<SAXBuilder> builder = new ThreadLocal<SAXBuilder>(){
        protected SAXBuilder initialValue() {
        	XMLReaderJDOMFactory factory = new XMLReaderSAX2Factory(false, WstxSAXParser.class.getCanonicalName());
            SAXBuilder saxBuilder = new SAXBuilder(factory);
            builder.set(saxBuilder);
            saxBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
            return saxBuilder;
        };
    };
    		

	/**
	 * Main method of the class, implementation of {@link ItemProcessor} interface method.
	 * 
	 * @param input bwmeta file
	 * @return list of parsed documents with set metadata
	 * 
	 */
    @Override
    public List<NativeDocument> process(BWMetaFile input)  {
		Assert.notNull(input, "BWMeta input is null");
		
		return processMetadata(input);
    }
    
	
    protected List<NativeDocument> processMetadata(BWMetaFile input) {
    	// The stream is closed by try-with-resources on success and on failure; any exception in
    	// the block is logged and rethrown as GeneralBusinessException.
    	try (InputStream inputStream = input.getResource().getInputStream()){
    	List<NativeDocument> documents = new ArrayList<>();
    	Document inputDocument = getDocument(inputStream);
    	DocType doctype = inputDocument.getDocType();
    	List<Element> elements = getElements(inputDocument);
    	for (Element element : elements) {
			XMLOutputter xmlOutputter = new XMLOutputter(Format.getRawFormat());	
			// The element must be detached before it can be the root of a new Document, since JDOM
			// does not allow an element to have two parents.
			element.detach();
    		Document doc = new Document(element);
			if (doctype != null) {
				// A DocType likewise belongs to only one document, so it is detached from the
				// previous one before being attached to the next.
				doctype.detach();
				doc.setDocType(doctype);
			}
			
			// The raw format adds no indentation; its default encoding is UTF-8, so the XML
			// declaration matches the bytes produced below.
			String xml = xmlOutputter.outputString(doc);
			byte[] data = xml.getBytes(StandardCharsets.UTF_8);
			// The record's "id" attribute serves as both the new document id and the convertedFrom
			// tag.
			String elementId = element.getAttributeValue("id");
			// Every record from the same file gets the same attachment path.
			String sourcePartPath = input.buildStorePathPart();
			NativeDocument document = documentFactory.createDocument(elementId);
			document.addTagByKey("import", identifierHolder.getProcessId());
			document.addTagByKey("creationTimestamp", String.valueOf(System.currentTimeMillis()));
			document.addTagByKey("convertedFrom", elementId);
			// The data-source tag is only added when a definition id was configured.
			if(definitionId!=null) {
			    document.addTagByKey("importDataSourceDefinition", definitionId);
			}
			
			BinaryAttachment binaryAttachment = document.addBinaryAttachment(sourcePartPath, data);
			binaryAttachment.addTagByKey("mime","application/xml");
			binaryAttachment.addTagByKey("type","source");
			documents.add(document);
    	}
    	return documents;
    	} catch (Exception e) {
			logger.error("Couldn't parse " + input.getResource().getDescription(), e);
			throw new GeneralBusinessException(e, "Couldn't parse {}", new Object[] { input.getResource().getDescription() });
		}
    }

	/**
	 * Returns an empty list for a bwmeta root with no child elements, so such a file yields no
	 * documents.
	 */
	private List<Element> getElements(Document inputDocument) {
		List<Element> elements = new ArrayList<Element>();
    	Element root = inputDocument.getRootElement();
    	if ("bwmeta".equals(root.getName())) {
    		// The children are copied out of JDOM's live list, because detaching them in the loop
    		// would otherwise change the list while it is being iterated.
    		elements.addAll(root.getChildren());
    	}else {
    		elements.add(root);
    	}
		return elements;
	}

	private Document getDocument(InputStream inputStream) throws IOException,
			JDOMException {
		return builder.get().build(inputStream);
	}
    
    @Required
    public void setDefinitionId(String keyDefinitionId) {
    	this.definitionId = keyDefinitionId;
    }    

    @Required
    public void setDocumentFactory(DocumentFactory documentFactory) {
        this.documentFactory = documentFactory;
    }
    
    @Required
    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
    	this.identifierHolder = identifierHolder;
    }

}
