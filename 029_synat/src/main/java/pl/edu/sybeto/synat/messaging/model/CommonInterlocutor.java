package pl.edu.sybeto.synat.messaging.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A parent class for all recipients of the messages  
 *
 */
public abstract class CommonInterlocutor implements Interlocutor {
	  /**
     * Type of the interlocutor.
     */
    private InterlocutorType type;
    /**
     * Human-readable ID of the interlocutor.
     */
    private String displayId;
    /**
     * Description of the interlocutor's representation.
     */
    private String description;

    
    /**
     * Constructs a new instance of {@link CommonInterlocutor}.
     * 
     * @param displayId
     *            the display ID of the interlocutor.
     * @param description
     *            the full description of the interlocutor.
     * @param type
     *            type of the interlocutor.
     */
	public CommonInterlocutor(String displayId,
			String description,
			InterlocutorType type) {
		// Drops everything up to and including the first colon, so "internaluser:jdoe" becomes
		// "jdoe" and "a:b:c" becomes "b:c". A colon at index 0 is kept, so ":jdoe" stays as it is.
		// A null display ID throws NullPointerException.
		int separIdx = displayId.indexOf(':');
		this.displayId = displayId.substring(separIdx > 0 ? separIdx+1 : 0);
		this.description = description;
		this.type = type;
	}
	
	 /**
     * @return human-readable ID of the interlocutor.
     */
	@Override
	public String getDisplayId() {
		return displayId;
	}

	/**
	 * @return type of the interlocutor.
	 */
	@Override
	public InterlocutorType getType() {
		return type;
	}

	/**
	 *  @return description of the interlocutor's representation
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 *  @return hash code based on type, description and display ID.
	 */
	@Override
	public boolean isIssueReporter() {
		return this instanceof IssueReporter;
	}

	@Override
	public int hashCode() {
        // Hashes the same three fields that equals compares, so equal interlocutors get equal hash
        // codes.
        return new HashCodeBuilder(1003, 2039).append(type).append(description).append(displayId).toHashCode();
	}

	/**
     * Equality is based on values of type, description and display ID.
     * 
     * @param obj
     *            intterlocutor to check equality with
     * @return equality result
     */
	@Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires the exact same class, so instances of two different subclasses are never equal
        // even when all three fields match.
        if (obj.getClass() != getClass()) {
            return false;
        }
        CommonInterlocutor other = (CommonInterlocutor) obj;
        return new EqualsBuilder().append(type, other.type).append(description, other.description).append(displayId, other.displayId).isEquals();
	}
	
	/**
     * @return {@code String} representation of the interlocutor with class
     *         attributes.
     */
	@Override
	public String toString() {
        return ToStringBuilder.reflectionToString(this);
	}



}
