/*
 * Immutable pairing of a person id with a ContentType, both fixed by the constructor, that names
 * which kind of contents the person contributed to is wanted. It has no setters, so neither value
 * can change once built.
 */
package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.people.model.ContentType;

/**
 * Fetches the contents of the given type a person contributed to.
 */
public class FetchPersonContentContributionQuery implements Serializable {
    private static final long serialVersionUID = -8226707216745585380L;
    private final String personId;
    private final ContentType contentType;

    public FetchPersonContentContributionQuery(String personId, ContentType contentType) {
        this.personId = personId;
        this.contentType = contentType;
    }

    public String getPersonId() {
        return personId;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
