/*
 * Extracts the plain body text from an input stream of any format that Tika can detect.
 * AutoDetectParser chooses the parser, and BodyContentHandler collects the text. Any parse failure
 * is logged and reported to the caller as null.
 */
package pl.edu.sybeto.synat.logic.services.content.extractor;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tika.exception.TikaException;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Simple Content Extractor using Tika Api
 */
public class TikaContentExtractor implements ContentExtractor {

    private static Logger log = LoggerFactory.getLogger(TikaContentExtractor.class);

    @Override
    public String extract(InputStream inputStream) {
        Parser parser = new AutoDetectParser();
        // Integer.MAX_VALUE lifts the handler's default write limit, so long documents are
        // returned whole instead of failing at the limit.
        ContentHandler handler = new BodyContentHandler(Integer.MAX_VALUE);
        Metadata metadata = new Metadata();

        try {
            // The stream is read here but not closed; closing it is left to the caller.
            parser.parse(inputStream, handler, metadata, new ParseContext());
        }
        catch (IOException e) {
            log.warn("Exception while parsing content ",e);
            // Null stands for failure, so callers must check for it before using the text.
            return null;
        }
        catch (SAXException e) {
            log.warn("Exception while parsing content ",e);
            return null;
        }
        catch (TikaException e) {
            log.warn("Exception while parsing content ",e);
            return null;
        }

        return handler.toString();
    }
}
