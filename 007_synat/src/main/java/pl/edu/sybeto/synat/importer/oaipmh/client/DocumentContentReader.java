/*
 * Abstracts how a query URL with an optional authority is fetched and parsed into a dom4j
 * Document, so the server client can be given any reader.
 */
package pl.edu.sybeto.synat.importer.oaipmh.client;

import java.io.IOException;
import java.net.URISyntaxException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.jdom.JDOMException;

public interface DocumentContentReader {
    
    Document getDocumentContent(String query, String authority) throws URISyntaxException, JDOMException, IOException, DocumentException;

}
