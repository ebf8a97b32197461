package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

import java.util.List;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * Parses the references a user pasted or uploaded.
 */
public interface ReferenceParser {

    /**
     * @param format format id chosen in the form (may be empty)
     * @param filename name of the uploaded file (empty for pasted text)
     */
    boolean isAplicable(String referenceText, String format, String filename);

    /**
     * @throws pl.edu.sybeto.model.transformers.TransformationException when the text is not in the
     *         parser's format
     */
    List<BibEntry> parseReference(String referenceText);
}
