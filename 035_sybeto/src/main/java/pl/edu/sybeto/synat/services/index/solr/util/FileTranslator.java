/*
 * Applies an XSLT stylesheet to an XML source and writes the output into the given result. Each
 * call builds a fresh transformer factory and transformer from the stylesheet, and a
 * TransformerException comes back as a GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.index.solr.util;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Transforms XML documents with XSLT stylesheets.
 */
public final class FileTranslator {

    private FileTranslator() {
    }

    public static void transform(Source source, Source stylesheet, Result result) {
        try {
            TransformerFactory.newInstance().newTransformer(stylesheet).transform(source, result);
        } catch (TransformerException e) {
            throw new GeneralServiceException(e, "XSLT transformation failed");
        }
    }
}
