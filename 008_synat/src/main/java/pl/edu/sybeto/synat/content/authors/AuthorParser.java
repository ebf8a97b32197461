/*
 * Declares the operations for parsing a raw author string into a PublicationAuthor, producing
 * normalized author strings, and deriving a surname sort key.
 */
package pl.edu.sybeto.synat.content.authors;

import pl.edu.sybeto.synat.bibmeta.model.PublicationAuthor;

public interface AuthorParser {
    PublicationAuthor parse(String input);
    
    String normalize(String input);
    
    String normalize(PublicationAuthor author);

    String getSurnameSortKey(String surname);
}
