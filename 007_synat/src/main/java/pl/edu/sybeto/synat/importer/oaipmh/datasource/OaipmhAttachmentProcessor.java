/*
 * Downloads a remote attachment over HTTP GET and wraps the body as a DocumentAttachment tied to a
 * parent document. process only fetches when remote download is enabled; otherwise it returns an
 * empty set. Every HTTP or I/O failure becomes an InvalidAttachmentException naming the path.
 */
package pl.edu.sybeto.synat.importer.oaipmh.datasource;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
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

import pl.edu.sybeto.synat.importer.core.datasource.nodes.AttachmentProcessor;
import pl.edu.sybeto.synat.importer.core.datasource.nodes.InvalidAttachmentException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;

public class OaipmhAttachmentProcessor implements AttachmentProcessor {

    @Override
    public Set<DocumentAttachment> process(String path, String parent, boolean downloadRemoteAttachments, ProcessContext processContext) throws InvalidAttachmentException {
        Set<DocumentAttachment> attachments = new HashSet<DocumentAttachment>();
        if (downloadRemoteAttachments) {
            try {
                DocumentAttachment documentAttachment = fetchRemoteContent(path,parent );
                attachments.add(documentAttachment);
            } catch (HttpException e) {
                throw new InvalidAttachmentException(path, e.getMessage());
            } catch (IOException e) {
                throw new InvalidAttachmentException(path, e.getMessage());
            }            
        }
        return attachments;        
    }
    
    private DocumentAttachment fetchRemoteContent(String path, String parentId) throws HttpException, IOException {
        
        GetMethod method = null;
        try {
            URL url = new URL(path);
            String fileId = url.getFile();

            HttpClient httpClient = new HttpClient();            
            method = new GetMethod(path);
            // A failed execution is retried up to three times, but not once the request has been
            // fully sent.
            method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                    new DefaultHttpMethodRetryHandler(3, false));
            int statusCode = httpClient.executeMethod(method);

            // Any status other than 200 counts as a failure, so a 204 or 206 response is rejected
            // too.
            if (statusCode != HttpStatus.SC_OK) {
                throw new HttpException("Method failed: " + method.getStatusLine());
            }
            
            byte[] responseBody = method.getResponseBody();
            DocumentAttachment documentAttachment = new DocumentAttachment(parentId, fileId , fileId,
                    responseBody.length, method.getResponseHeader("Content-Type").getValue(), responseBody, false);
            documentAttachment.getProperties().put("remoteSourceUrl", path);
            return documentAttachment;                
        } finally {
            if (method!=null) {
                // The connection is released in finally, so it is returned after success, a
                // non-200 status or an exception alike.
                method.releaseConnection();
            }
        }
    }

}
