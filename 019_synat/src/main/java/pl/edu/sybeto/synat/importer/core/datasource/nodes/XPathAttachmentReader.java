/*
 * Finds references to further attachments inside a document's XML attachments and adds the
 * attachments they resolve to. process parses each existing attachment and picks the xpath query
 * configured for the namespace URI of its root element. It evaluates that query with JXPath and
 * passes each matched value to the AttachmentProcessor. The results are tagged with where they
 * were found and are added to the document after all attachments are scanned. The
 * downloadRemoteAttachments field is overwritten from the context at the start of every call, and
 * a failure in one attachment goes to the ProblemHandler while the loop continues with the next.
 */
package pl.edu.sybeto.synat.importer.core.datasource.nodes;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.Pointer;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.problem.ProblemHandler;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Node that reads document attachments connected by xpath queries.
 *
 */
public class XPathAttachmentReader implements ProcessingNode<DocumentWithAttachments, DocumentWithAttachments>, InitializingBean  {
	
	private static final String DEFAULT_NAMESPACE_PREFIX = "ns";
	
	private Logger logger = LoggerFactory.getLogger(XPathAttachmentReader.class);
	
    private boolean downloadRemoteAttachments;
	
	private Map<String, String> attachmentQueryMap;
	
	private AttachmentProcessor attachmentProcessor;
	
	private ProblemHandler<DocumentWithAttachments> problemHandler;
	
	/**
	 * Parses the document's attachments as XML, resolves the attachments referenced
	 * by the configured xpath queries and adds them to the document.
	 *
	 * @param input document that attachments will be read
	 * @param ctx	context for the actual import's session
	 */
	@Override
	public DocumentWithAttachments process(DocumentWithAttachments input, ProcessContext ctx) {
		// A missing parameter means false; otherwise the value must be a String, and only "true"
		// in any letter case gives true.
		downloadRemoteAttachments = ctx.getAuxParam("downloadRemoteAttachments") != null ? 
				Boolean.parseBoolean((String) ctx.getAuxParam("downloadRemoteAttachments"))
				: false;

		Set<DocumentAttachment> newAttachments = new HashSet<DocumentAttachment>();

		for (DocumentAttachment attachment : input.getAttachments()) {
		
				// The bytes are decoded with the platform default charset before parsing.
				String attachmentData = new String(attachment.getData());
				try {
		            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		            dbf.setNamespaceAware(true);
		            DocumentBuilder db = dbf.newDocumentBuilder();
		            // external entities are resolved to empty content
		            db.setEntityResolver(new EntityResolver() {
		            	
                        // Every external entity or DTD reference resolves to empty input, so
                        // external references add no content to the parsed document.
                        @Override
                        public InputSource resolveEntity(String publicId,
                                String systemId) throws SAXException, IOException {
                            return new InputSource(new StringReader(""));
                        }
                    });
		            Document document = db.parse(new InputSource(new StringReader(attachmentData)));
		            Element root = document.getDocumentElement();
		            //check if namespace exist
		            String namespace = root.getNamespaceURI();
		            // Documents whose root has no namespace are skipped, since the query map is
		            // keyed by namespace URI.
		            if(StringUtils.isNotBlank(namespace)){
			            JXPathContext context = JXPathContext.newContext(document);

			            //register the document namespace under the default prefix
			            context.registerNamespace(DEFAULT_NAMESPACE_PREFIX, namespace);
			            
			            if(attachmentQueryMap.get(namespace)!=null){
				            //find xpath pointers -and find data in document
				            Iterator iterator= context.iteratePointers(attachmentQueryMap.get(namespace));
				            while(iterator.hasNext()){
				                Pointer pointer= (Pointer) iterator.next();
				                
				                // The pointer's string form is a path to the single matched node,
				                // so evaluating it returns that node's value; a value that is not
				                // a String raises ClassCastException, which is handled below like
				                // a parse error.
				                String value= (String) context.getValue(pointer.toString());
				                Set<DocumentAttachment> documentAttachments  = attachmentProcessor.process(value, input.getDocument().getId(), downloadRemoteAttachments, ctx);
				                for (DocumentAttachment processedAttachment : documentAttachments) {
				                    processedAttachment.getProperties().put("attachmentPathInMetadata", pointer.toString());
									processedAttachment.getProperties().put("parentAttachment", attachment.getPath());
									// attachmentPathInMetadata keeps the exact path of the matched
									// node, and parentAttachment keeps the path of the attachment
									// that held the reference.
									newAttachments.add(processedAttachment);
				                }			                
				            }
			            }
		            }
		        } catch (Exception e) {
		        	// Attachments already collected from earlier matches in this attachment stay
		        	// in newAttachments and are still added.
		        	problemHandler.handleProblem(ctx, input, "error.reading.attachments", null, e);
		        	logger.error(e.getMessage(),e);
				} 	        
		}
		
		// New attachments are added only after the loop, because adding them to
		// input.getAttachments() while iterating it would change the collection under the loop; it
		// also means they are not scanned themselves in this call.
		input.getAttachments().addAll(newAttachments);

		return input;
	}

	// ************** interface's methods ***************

	@Override
	public void afterPropertiesSet() throws Exception {
		// Called by the container after the setters; attachmentQueryMap must be non-null because
		// process calls get on it for every attachment that has a namespace.
		Assert.notNull(attachmentProcessor);
		Assert.notNull(attachmentQueryMap);
		Assert.notNull(problemHandler);
	}


	public void setAttachmentQueryMap(Map<String, String> attachmentQueryMap) {
		this.attachmentQueryMap = attachmentQueryMap;
	}


	public void setAttachmentProcessor(AttachmentProcessor attachmentProcessor) {
		this.attachmentProcessor = attachmentProcessor;
	}

	public void setProblemHandler(ProblemHandler<DocumentWithAttachments> problemHandler) {
		this.problemHandler = problemHandler;
	}
	
}
