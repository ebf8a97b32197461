/*
 * A query value naming one person, an optional content type and a visibility flag that starts as
 * true. Equality, hash code and string form are all built reflectively from the instance fields,
 * so two queries are equal only when id, type and flag all match.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;

/**
 * Query for content contributions of the person with {@code personId}, optionally restricted to a single
 * {@link ContentType} and, by default, to visible elements only.
 * 
 */
public class FetchPersonContentContributionQuery implements PeopleIndexQuery {

    /**
     * Generated UID
     */
    private static final long serialVersionUID = -8951364623660561102L;

    private final String personId;

    /**
     * Null means no restriction to a single type; the one-argument constructor leaves it null.
     */
    private final ContentType contentType;

    /**
     * This is the only mutable field, and the reflective hashCode includes it, so calling
     * setVisibleOnly on a query already stored in a hash-based collection changes its hash code.
     */
    private boolean visibleOnly = true;

    public FetchPersonContentContributionQuery(String personId) {
        // Delegates with a null content type, so the query covers every content type.
        this(personId, null);
    }

    public FetchPersonContentContributionQuery(String personId, ContentType contentType) {
        this.personId = personId;
        this.contentType = contentType;
    }

    public void setVisibleOnly(boolean visibleOnly) {
        this.visibleOnly = visibleOnly;
    }

    public boolean isVisibleOnly() {
        return visibleOnly;
    }

    public String getPersonId() {
        return personId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

}
