/*
 * Stores an input stream in a document as content in the given format.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.io.InputStream;

import pl.edu.sybeto.synat.logic.document.model.api.Document;

public interface ContentWriter {
    void writeContent(Document document, InputStream inputStream, String contentFormat);
}
