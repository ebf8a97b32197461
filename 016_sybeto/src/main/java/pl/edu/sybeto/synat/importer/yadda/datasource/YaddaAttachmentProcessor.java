/*
 * Turns an attachment path of a document into DocumentAttachment objects. A path that parses as a
 * YADDA archive object path is resolved through the archive facade of the injected provider, and
 * every content part of that object becomes one attachment. Any other path is fetched over HTTP,
 * but only when the caller allows remote downloads. Each attachment stores the requested path
 * under the remoteSourceUrl property, and the provider must be set before process is called.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.importer.core.datasource.nodes.AttachmentProcessor;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;

/**
 * Processor for Yadda content attachments.
 * 
 * 
 */
public class YaddaAttachmentProcessor implements AttachmentProcessor {

    private ArchiveFacadeProvider archiveFacadeProvider;

    /**
     * Returns an empty set when the path is not an archive path and downloading is off. Archive
     * and HTTP failures propagate to the caller.
     */
    @Override
    public Set<DocumentAttachment> process(String path, String parent, boolean downloadRemoteAttachments, ProcessContext processContext) throws Exception {

        Set<DocumentAttachment> attachments = new HashSet<DocumentAttachment>();

        if (ArchiveObjectPath.isValid(path)) {
            ArchiveObjectPath archivePath = ArchiveObjectPath.decode(path);

            // The path is first resolved to a single object, whose id is then used to load that
            // object together with its parts.
            ArchiveObject2Meta aObject = archiveFacadeProvider.getArchiveFacade().queryUniqueObject(archivePath, true);
            ArchiveObjectFacade objectFacade = archiveFacadeProvider.getArchiveFacade().getObjectWithAllParts(aObject.getId(), true);

            for (ArchiveContentPartFacade partFacade : objectFacade.getParts()) {
                byte[] bytes = IOUtils.toByteArray(partFacade.getData());

                // The parent id links the part to its document. The part id serves as both
                // attachment id and name, and the size comes from the facade rather than from the
                // number of bytes read.
                DocumentAttachment documentAttachment = new DocumentAttachment(parent, partFacade.getId(), partFacade.getId(), partFacade
                        .getSize(), partFacade.getMime(), bytes);
                documentAttachment.getProperties().put("remoteSourceUrl", path);

                attachments.add(documentAttachment);
            }

        } else if(downloadRemoteAttachments) {
            DocumentAttachment documentAttachment = fetchRemoteContent(path, parent);
            attachments.add(documentAttachment);
        }
        return attachments;
    }

    private DocumentAttachment fetchRemoteContent(String path, String parentId) throws HttpException, IOException {
        String fileId;GetMethod method = null;
            try {
                URL url = new URL(path);
                // getFile keeps the path and the query, so a URL with path /a/b.pdf and query x=1
                // gives /a/b.pdf?x=1 as both the id and the name.
                fileId = url.getFile();

                HttpClient httpClient = new HttpClient();
                
                method = new GetMethod(path);
                // Retries a failed request up to three times, but not once the request has been
                // fully sent.
                method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(3,false));
    
                // Execute the method.
                int statusCode = httpClient.executeMethod(method);
    
                // Any status other than 200 fails the whole call with HttpException.
                if (statusCode != HttpStatus.SC_OK) {
                    throw new HttpException("Method failed: " + method.getStatusLine());
                }
                
                byte[] responseBody = method.getResponseBody();
                // The MIME type is the Content-Type header value exactly as the server sent it.
                DocumentAttachment documentAttachment = new DocumentAttachment(parentId, fileId, fileId, responseBody.length, method
                        .getResponseHeader("Content-Type").getValue(), responseBody);
                documentAttachment.getProperties().put("remoteSourceUrl", path);
                 
                return documentAttachment;
            } finally {
                // Releasing the connection in finally frees it even when the status check or the
                // body read throws.
                if (method != null) {
                    method.releaseConnection();
                }
            }
    }

    /**
     * Must be called, normally by Spring, before process; the archive branch depends on it.
     */
    public void setArchiveFacadeProvider(ArchiveFacadeProvider archiveFacadeProvider) {
        this.archiveFacadeProvider = archiveFacadeProvider;
    }
}
