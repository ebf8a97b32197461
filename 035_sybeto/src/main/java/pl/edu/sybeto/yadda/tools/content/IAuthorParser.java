package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;

/**
 * Allows to parse author names from the source format,
 * particularly for the regular citation field 
 * into the {@link DocAuthor} object structure.
 * 
 * here should also be placed methods for generating
 * "standard" textual representation and sort key for the 
 * given author structure
 *
 */
public interface IAuthorParser 
{
    /**
     * Parses one author name in the source format, such as a citation field, into a DocAuthor;
     * behaviour on null or empty input is left to implementations.
     */
    public DocAuthor parse(String string);
    
    /**
     * Normalizes the given author string.
     */
    public String normalize(String authorString);
    
    /**
     * Creates standard representation of the author.
     */
    public String normalize(DocAuthor author);

    
    /**
     * Normalize surname for use as a sort key.
     */
    public String getSurnameSortKey(String surname);
}
