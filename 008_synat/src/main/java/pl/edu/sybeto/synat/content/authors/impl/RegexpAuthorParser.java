/*
 * Parses author name strings with two RegexpParser instances built from one configuration
 * resource, one for the "author" rule and one for the "surname" rule. parse turns the matched
 * tree's forenames, surname and sortKey fields into a PublicationAuthor. normalize(String) runs
 * parse and then normalize(PublicationAuthor), which reduces the name to lowercase initials plus
 * surname so that spelling variants compare equal. getSurnameSortKey uses the separate surname
 * parser.
 */
package pl.edu.sybeto.synat.content.authors.impl;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;
import pl.edu.sybeto.synat.content.authors.AuthorParser;
import pl.edu.sybeto.synat.content.regexp.Node;
import pl.edu.sybeto.synat.content.regexp.RegexpParser;

public class RegexpAuthorParser implements AuthorParser {
    private static final Logger log = LoggerFactory.getLogger(RegexpAuthorParser.class);
    
    private final RegexpParser parser;

    private final RegexpParser surnameParser;

    /**
     * Both parsers read the same resource, and any failure while building them propagates out of
     * the constructor.
     */
    public RegexpAuthorParser(String configurationResource) throws Exception {
        parser = new RegexpParser(configurationResource, "author");
        surnameParser = new RegexpParser(configurationResource, "surname");
    }

    /**
     * Returns null when the text does not match, and throws IllegalStateException if the root node
     * is not "author". Each field value has its runs of spaces collapsed to one and is trimmed.
     */
    public PublicationAuthor parse(String text) {
        Node node = parser.parse(text);

        if (node == null) {
            return null;
        }
        if (!"author".equals(node.getName())) {
            throw new IllegalStateException("Unexpected node");
        }

        PublicationAuthor author = new PublicationAuthor();
        Node child = null;

        child = node.getFirstField("forenames");
        if (child != null) {
            author.setForenames(child.getValue().replaceAll(" ++", " ").trim());
        }

        child = node.getFirstField("surname");
        if (child != null) {
            author.setSurname(child.getValue().replaceAll(" ++", " ").trim());

            // When the surname node has no sortKey child, the cleaned surname itself becomes the
            // sort key.
            Node grandChild = child.getFirstField("sortKey");
            if (grandChild != null) {
                author.setSortKey(grandChild.getValue().replaceAll(" ++", " ").trim());
            } else {
                author.setSortKey(child.getValue().replaceAll(" ++", " ").trim());
            }
        }

        return author;
    }
    
    /**
     * Returns null if the surname does not parse or has no sortKey field. Unlike parse, the value
     * is returned without collapsing spaces or trimming.
     */
    public String getSurnameSortKey(String surname) {
        Node node = surnameParser.parse(surname);
        if (node == null) {
            return null;
        }
        if (!"surname".equals(node.getName())) {
            throw new IllegalStateException("Unexpected node");
        }

        Node child = node.getFirstField("sortKey");
        if (child == null) {
            return null;
        }
        return child.getValue();
    }

    /**
     * Forenames become initials. "Jan-Maria" turns into "Jan Maria", then "J M", then "j m".
     * Surname keeps only letters and spaces, so "Kowalski-Nowak" becomes "kowalskinowak". The
     * result is "j m kowalskinowak". A null forenames value counts as empty, while the surname is
     * used without a null check.
     */
    public String normalize(PublicationAuthor author) {
        String forenames = author.getForenames();
        if (forenames == null) {
            forenames = "";
        }

        forenames = forenames.replaceAll("[^\\p{L}]", " ");
        forenames = forenames.replaceAll("(\\p{L})\\p{L}++", "$1");
        forenames = forenames.replaceAll(" ++", " ");
        forenames = forenames.trim().toLowerCase(Locale.ENGLISH);

        String surname = author.getSurname();
        surname = surname.replaceAll("[^\\p{L} ]","");
        surname = surname.replaceAll(" ++", " ");
        surname = surname.trim().toLowerCase(Locale.ENGLISH);

        // No leading space is added when there are no forenames.
        return forenames + (forenames.length() == 0 ? "" : " ") + surname;
    }

    public String normalize(String text) {
        PublicationAuthor author = parse(text);
        // Unparseable text is returned unchanged rather than as null.
        if (author == null) {
            return text;
        }

        return normalize(author);
    }

}
