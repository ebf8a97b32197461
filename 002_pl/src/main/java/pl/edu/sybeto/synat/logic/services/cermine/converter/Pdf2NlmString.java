package pl.edu.sybeto.synat.logic.services.cermine.converter;

import java.io.InputStream;

import pl.edu.sybeto.cermine.exception.AnalysisException;

/**
 * Extracts the metadata and content of a PDF file as an NLM (JATS) article document.
 */
public interface Pdf2NlmString {

    /**
     * @return the NLM XML of the article in the stream
     * @throws AnalysisException when the PDF can't be analysed
     */
    String prepare(InputStream pdfInputStream) throws AnalysisException;
}
