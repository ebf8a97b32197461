/*
 * Fetches an XML document from a URL and parses it with dom4j into a Document. When an authority
 * string is given, it is sent as an HTTP Basic Authorization header. The response stream is
 * wrapped in CharsetNormalizerInputStream before parsing. Any external entity or DTD the parser
 * asks for is answered with empty content.
 */
package pl.edu.sybeto.synat.importer.oaipmh.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.codec.binary.Base64;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.jdom.JDOMException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import pl.edu.sybeto.synat.importer.core.io.CharsetNormalizerInputStream;

public class DefaultDocumentContentReader implements DocumentContentReader {


    public DefaultDocumentContentReader() {
    }

    @Override
    public Document getDocumentContent(String query, String authority) throws URISyntaxException, JDOMException, IOException, DocumentException {
        
        URL url = new URL(query);
        
        URLConnection urlConnection = url.openConnection();
        
        if (authority != null) {
            // The authority becomes the URI's user-info part, so it should have the user:password
            // form that Basic authentication expects. Only getUserInfo() of this URI is used
            // afterwards, and it is base64-encoded with the platform default charset.
            URI connectionUri = new URI(url.getProtocol(), authority, url.getHost(), -1, url.getPath(), null, null);
            String basicAuth = "Basic " + new String(new Base64().encode(connectionUri.getUserInfo().getBytes()));
            urlConnection.setRequestProperty("Authorization", basicAuth);
        }
        
        InputStream documentInputStream = urlConnection.getInputStream();

        SAXReader saxReader = new SAXReader();
        // external entities and DTDs are never resolved
        saxReader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return saxReader.read(new CharsetNormalizerInputStream(documentInputStream));
    }

}
