/*
 * Adds attachments to a document by evaluating XPath expressions over its XML attachments and
 * fetching the URLs they point to. For each accepted attachment, process parses the XML with a
 * namespace-aware DOM parser. It picks the XPath list configured for the root element's namespace
 * URI, then runs each XPath. Values that occur at several XPath locations are grouped so that each
 * distinct URL gives one new attachment. XPath hits that cannot be turned into attachments, or
 * that are skipped in metadata-only mode, are recorded on the source attachment as an
 * "invalidPaths" tag. Other problems are reported to the problem handler as warnings and do not
 * stop the document.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.Pointer;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.importer.core.ImporterConstants;
import pl.edu.sybeto.synat.importer.core.datasource.nodes.DocumentAttachmentProcessor;
import pl.edu.sybeto.synat.importer.core.datasource.nodes.InvalidAttachmentException;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;
import pl.edu.sybeto.synat.logic.services.repository.constants.RepositoryStoreConstants;

/**
 * Reads attachments located using XPath expressions evaluated on XML attachments of a document.
 * It is supposed that all elements in an XML attachment will have the same namespace.
 */
public class XPathAttachmentReader  implements ItemProcessor<NativeDocument, NativeDocument>, InitializingBean, ImporterConstants, RepositoryStoreConstants{
    /**
     * XPath expressions in the query map must use this prefix (for example "ns:element") for the
     * root namespace, which is registered under it in createAttachmentByLocation.
     */
    private static final String DEFAULT_NAMESPACE_PREFIX = "ns";

    private Boolean downloadRemoteAttachments;
    /**
     * Keyed by root namespace URI; each value holds one or more XPath expressions separated by
     * whitespace.
     */
    private Map<String, String> attachmentQueryMap;
    private DocumentAttachmentProcessor attachmentProcessor;
    private ProblemHandler problemHandler;
    private List<String> pathsToProcess;
    /**
     * When non-empty, an attachment is accepted only if its id is pathPrefix followed by exactly
     * one of these types, and pathsToProcess is ignored.
     */
    private String[] partTypes;
    private String pathPrefix;
    /**
     * When true, no attachment is created and every XPath hit is marked invalid.
     */
    private boolean metadataOnly = false;
    
    private final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    
    public XPathAttachmentReader() throws Exception {
        // Namespace awareness is required: without it getNamespaceURI returns null for the root,
        // and every attachment would be rejected as having no namespace.
        dbf.setNamespaceAware(true);
    }

    @Override
    public NativeDocument process(NativeDocument input) {
		// An empty or null query map leaves the document unchanged.
		if (MapUtils.isNotEmpty(attachmentQueryMap)) {
			// A copy is walked, because the attachment processor adds the new attachments to the document.
			for (Attachment<?> attachment : new ArrayList<>(input.getAttachments().values())) {
				if (isPathAccepted(attachment.getId())) {
					List<String> invalidPaths = new ArrayList<>();
					processSingleAttachment(input, attachment, invalidPaths);
					if (!invalidPaths.isEmpty()) {
						// Paths are joined with ";", for example "/a[1]/b[1];/a[1]/c[1]".
						attachment.addTagByKey("invalidPaths", StringUtils.join(invalidPaths, ";"));
					}
				}
			}
		}
		return input;
    }
    
    /**
     * Example: with pathPrefix "parts/" and partTypes {"meta"}, "parts/meta" is accepted and
     * "parts/meta2" and "x/meta" are not. A null prefix is treated as "". With no partTypes and no
     * pathsToProcess, every attachment is accepted.
     */
    protected boolean isPathAccepted(String path) {
        if(ArrayUtils.isNotEmpty(partTypes)){
            String prefix = StringUtils.defaultString(pathPrefix);
            if(path.startsWith(prefix)){
                return ArrayUtils.contains(partTypes, path.substring(prefix.length()));                                
            }
            return false; 
        }        
        if(!CollectionUtils.isEmpty(pathsToProcess)){
            if(!pathsToProcess.contains(path)){
                return false;   
            }
        }
        return true;
    }

    private void processSingleAttachment(NativeDocument inputDocument, Attachment<?> attachment, List<String> invalidAttachments) {
        // Any exception, including a parse error, a non-text attachment type or a failure in one
        // of the XPaths, is reported as a warning. The remaining XPaths for this attachment are
        // then skipped, and paths already marked invalid are kept.
        try {
            String attachmentData = getAttachmentData(attachment);
            Document document = parseDocumentThreadSafetly(attachmentData);
            if(document != null){
                Element root = document.getDocumentElement();
                String namespace = root.getNamespaceURI();
                if(StringUtils.isNotBlank(namespace)){
                    if(attachmentQueryMap.containsKey(namespace)){
                        String contentLocationXPaths = attachmentQueryMap.get(namespace);
                        // StringUtils.split without a separator splits on whitespace, so "a b\nc"
                        // gives three expressions.
                        for (String contentLocationXPath : StringUtils.split(contentLocationXPaths)) {
                            createAttachmentByLocation(inputDocument, attachment.getId(), document, namespace, contentLocationXPath, invalidAttachments);
                        }
                    }else{
                        problemHandler.handleProblem(LogSeverity.WARN, inputDocument.getId(), "error.reading.attachments",
                                "Unknown namespace "+namespace +" . attachments will not be processed.");
                    }	
                }else{
                    problemHandler.handleProblem(LogSeverity.WARN, inputDocument.getId(), "error.reading.attachments",
                        "Namespace was not defined in root element");
                }
            }
        } catch (Exception e) {
            problemHandler.handleProblem(LogSeverity.WARN, inputDocument.getId(), "error.reading.attachments", e);
        }
    }

    private String getAttachmentData(Attachment<?> attachment){
        String attachmentData;
        if(attachment instanceof BinaryAttachment) {
            //bytes are decoded with the platform charset, no content type detection is done
            attachmentData = new String(((BinaryAttachment) attachment).getContent());
        }else {
            //assume TextAttachment for now
            attachmentData = ((TextAttachment) attachment).getContent();
        }
        return attachmentData;
    }

    private void createAttachmentByLocation(NativeDocument inputDocument, String attachmentPath, Document document, String namespace, String contentLocationXPath, List<String> invalidPaths) throws Exception {
        // The context is built over the DOM tree, so each pointer's toString is a concrete
        // location path that can be evaluated again to read its value.
        JXPathContext context = JXPathContext.newContext(document);
        context.registerNamespace(DEFAULT_NAMESPACE_PREFIX, namespace);
        Iterator<Pointer> iterator = context.iteratePointers(contentLocationXPath);

        // Grouping by value makes a URL referenced from several places produce a single attachment
        // that lists all those places.
        SetMultimap<String, String> attachmentPaths = HashMultimap.create(); // pathInXml -> xpath1...xpathN
        while(iterator.hasNext()){
            Pointer pointer = iterator.next();
            String xpath = pointer.toString();
            // The value found at the location is taken as the attachment URL.
            String pathInXml = (String) context.getValue(xpath);
            attachmentPaths.put(pathInXml, xpath);
        }
        for (Map.Entry<String, Collection<String>> attachmentPathEntry : attachmentPaths.asMap().entrySet()) {
            if (metadataOnly) {
                invalidPaths.addAll(attachmentPathEntry.getValue());    // do not process anything, mark all as invalid
                continue;
            }
            try {
                String path = attachmentPathEntry.getKey();
                // An attachment is created only when UrlValidator accepts the value as a URL. A value
                // that fails validation gets neither an attachment nor an invalid mark.
                if (UrlValidator.getInstance().isValid(path)) {
                    // The number of distinct URLs found by this XPath, not the number of hits, is
                    // passed to the attachment processor.
                    Attachment<?> attachment = attachmentProcessor.createAttachment(inputDocument, attachmentPath, path, attachmentPaths.size(),
                            downloadRemoteAttachments);
                    attachment.addTagByKey("parentAttachment", attachmentPath);
                    attachment.addTagByKey("type", "source");
                    attachment.addTagByKey("remoteSourceUrl", path);
                    int xpathNo = 0;
                    for (String xpath : attachmentPathEntry.getValue()) {
                        // Keys are numbered from the second XPath on: the first gives
                        // "attachmentPathInMetadata", the second "attachmentPathInMetadata_1"
                        // (xpathNo was incremented to 2, minus 1), and the third "_2". Order
                        // follows the hash set's iteration, which is unspecified.
                        String xpathKey = "attachmentPathInMetadata" + (xpathNo++ > 0 ? "_" + (xpathNo - 1) : "");
                        attachment.addTagByKey(xpathKey, xpath);
                    }
                }
            } catch (InvalidAttachmentException e) {
                problemHandler.handleProblem(LogSeverity.WARN, inputDocument.getId(), "Invalid attachment", e);
                invalidPaths.addAll(attachmentPathEntry.getValue());
            }
        }
    }

    private Document parseDocumentThreadSafetly(String attachmentData) throws SAXException, IOException, ParserConfigurationException {
        // A new DocumentBuilder is made on each call, since one DocumentBuilder is not safe to
        // share between threads.
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Every external entity or DTD is replaced by empty input, so parsing never reads anything
        // outside the attachment text.
        db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        try (Reader reader = new StringReader(attachmentData)){
            return db.parse(new InputSource(reader));
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(attachmentProcessor);
        Assert.notNull(attachmentQueryMap);
        Assert.notNull(problemHandler);
        // An unset flag defaults to false, so remote attachments are not downloaded unless this is
        // configured.
        if(downloadRemoteAttachments == null){
            downloadRemoteAttachments = false;
        }
    }

    public void setAttachmentQueryMap(Map<String, String> attachmentQueryMap) {
        this.attachmentQueryMap = attachmentQueryMap;
    }

    public void setAttachmentProcessor(DocumentAttachmentProcessor attachmentProcessor) {
        this.attachmentProcessor = attachmentProcessor;
    }

    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;
    }

    public void setDownloadRemoteAttachments(Boolean downloadRemoteAttachments) {
        this.downloadRemoteAttachments = downloadRemoteAttachments;
    }
    
    public void setPathsToProcess(List<String> pathsToProcess) {
        this.pathsToProcess = pathsToProcess;
    }

	public void setPartTypes(String[] partTypes) {
		this.partTypes = partTypes;
	}

	public void setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
	}

    public void setMetadataOnly(boolean metadataOnly) {
        this.metadataOnly = metadataOnly;
    }

}
