/*
 * Converts PublicationMetadata to and from fulltext index documents. build writes one document per
 * record, whose id is the main identifier's value and whose named fields hold surnames, normalized
 * authors, every identifier as domain:id, the journal title and its acronym, the other
 * bibliographic fields and the tags. restore reads a search hit back into a record from the
 * authorNorm values and the first value of each single-valued field. The field names written here
 * must agree with those the matcher queries and requests.
 */
package pl.edu.sybeto.synat.content.reference;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectory;
import pl.edu.sybeto.synat.content.authors.AuthorParser;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * Builder to {@link FulltextIndexDocument}. 
 *
 */
public class MetadataIndexDocumentBuilderImpl implements MetadataIndexDocumentBuilder, InitializingBean {
    /**
     * Supplies the toAcronym value stored in journalHash, which the matcher's journal query
     * compares against.
     */
    private AbbreviationDirectory abbreviationDirectory;
    /**
     * normalize produces the authorNorm value on build; parse turns such a value back into an
     * author on restore.
     */
    private AuthorParser authorParser;
    
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(abbreviationDirectory, "abbreviationDirectory property not set");
        Assert.notNull(authorParser, "authorParser property not set");
    }

    /**
     * Throws IllegalArgumentException when there is no main id, and getMainId throws
     * IllegalStateException when there are two, so every stored document has exactly one. Null,
     * empty or whitespace-only strings are left out rather than stored as blank fields.
     */
    @Override
    public FulltextIndexDocument build(PublicationMetadata metadata) {
        FulltextIndexDocumentImpl document = new FulltextIndexDocumentImpl();
        PublicationId mainId = getMainId(metadata);
        if (mainId == null) {
            throw new IllegalArgumentException();
        }
        // Only the id part is stored as the document id; restore puts the main domain back on.
        document.setId(mainId.getId());
        if (metadata.getAuthors() != null) {
            for (PublicationAuthor author : metadata.getAuthors()) {
                // Fields are multi-valued: three authors add three authorSurname and three
                // authorNorm values.
                document.addField("authorSurname", author.getSurname());
                document.addField("authorNorm", authorParser.normalize(author));
            }
        }
        // getIds cannot be null here, because a main id was just found in it.
        for (PublicationId id : metadata.getIds()) {
            document.addField("identifier", idToString(id));
        }
        if (notEmpty(metadata.getJournal())) {
            document.addField("journalTitle", metadata.getJournal());
        }
        if (notEmpty(metadata.getJournal())) {
            // Stored beside the raw title so the matcher can query by the acronym of whatever
            // journal form its template holds.
            document.addField("journalHash", abbreviationDirectory.toAcronym(metadata.getJournal()));
        }
        if (notEmpty(metadata.getNumber())) {
            document.addField("number", metadata.getNumber());
        }
        if (notEmpty(metadata.getPageFrom())) {
            document.addField("pageFrom", metadata.getPageFrom());
        }
        if (notEmpty(metadata.getTitle())) {
            document.addField("title", metadata.getTitle());
        }
        if (notEmpty(metadata.getVolume())) {
            document.addField("volume", metadata.getVolume());
        }
        if (notEmpty(metadata.getYear())) {
            document.addField("year", metadata.getYear());
        }
        // Tags become one space-separated field. For example, tags "a b" and "x/y" are sanitized
        // to "a_b" and "x_y", giving "a_b x_y"; trim drops the leading space the loop adds.
        if (metadata.getTags() != null && !metadata.getTags().isEmpty()) {
            StringBuilder tags = new StringBuilder();
            for (String tag : metadata.getTags()) {
                tags.append(" ").append(sanitizeTag(tag));
            }
            document.addField("tags", tags.toString().trim());
        }
        return document;
    }

    /**
     * Any character outside ASCII letters, digits, colon, underscore and hyphen becomes an
     * underscore, so a space inside a tag cannot split it into two.
     */
    private String sanitizeTag(String tag) {
        return tag.replaceAll("[^a-zA-Z0-9:_-]", "_");
    }
    
    /**
     * A null domain gives a value that starts with the colon, e.g. ":123". It must stay identical
     * to the matcher's idToString, whose output is queried against these identifier fields.
     */
    private static String idToString(PublicationId id) {
        return (id.getDomain() == null ? "" : id.getDomain()) + ":" + id.getId();
    }
    
    /**
     * Whitespace-only strings count as empty.
     */
    private boolean notEmpty(String string) {
        return string != null && string.trim().length() > 0;
    }

    /**
     * Returns null when the id list is null or has no id in the bwmeta1.id-class.BWMETA1 domain.
     * Ids with a null domain are skipped, since equals is called on the constant.
     */
    @Override
    public PublicationId getMainId(PublicationMetadata metadata) {
        if (metadata.getIds() == null) {
            return null;
        }
        PublicationId found = null;
        for (PublicationId docId : metadata.getIds()) {
            if (!"bwmeta1.id-class.BWMETA1".equals(docId.getDomain())) {
                continue;
            }
            if (found != null) {
                throw new IllegalStateException(); // multiple main ids
            }
            found = docId;
        }
        return found;
    }
    
    public void setAbbreviationDirectory(AbbreviationDirectory abbreviationDirectory) {
        this.abbreviationDirectory = abbreviationDirectory;
    }

    public void setAuthorParser(AuthorParser authorParser) {
        this.authorParser = authorParser;
    }

    /**
     * Restores only what the hit carries: one main id built from the document id, then authors,
     * journal title, number, first page, title, volume and year. Other identifiers, surnames, tags
     * and journalHash are not restored.
     */
    @Override
    public PublicationMetadata restore(FulltextSearchResult result) {
        PublicationMetadata metadata = new PublicationMetadata();
        List<PublicationId> ids = new ArrayList<PublicationId>();
        ids.add(new PublicationId("bwmeta1.id-class.BWMETA1", result.getDocId()));
        metadata.setIds(ids);
        String[] authors = values(result, "authorNorm");
        if (authors.length > 0) {
            List<PublicationAuthor> parsed = new ArrayList<PublicationAuthor>();
            for (String author : authors) {
                // Values the parser cannot handle come back null and are dropped. If none parse,
                // authors becomes an empty list; a hit with no authorNorm values leaves authors
                // unset.
                PublicationAuthor publicationAuthor = authorParser.parse(author);
                if (publicationAuthor != null) {
                    parsed.add(publicationAuthor);
                }
            }
            metadata.setAuthors(parsed);
        }
        metadata.setJournal(value(result, "journalTitle"));
        metadata.setNumber(value(result, "number"));
        metadata.setPageFrom(value(result, "pageFrom"));
        metadata.setTitle(value(result, "title"));
        metadata.setVolume(value(result, "volume"));
        metadata.setYear(value(result, "year"));
        return metadata;
    }

    private static String[] values(FulltextSearchResult result, String field) {
        ResultField resultField = result.getField(field);
        // An absent field and a null values array both give an empty array, so callers need no
        // null checks.
        return resultField == null || resultField.getValues() == null ? new String[0] : resultField.getValues();
    }

    private static String value(FulltextSearchResult result, String field) {
        String[] values = values(result, field);
        // Multi-valued fields are reduced to their first value; no value gives null.
        return values.length == 0 ? null : values[0];
    }

}
