/*
 * Mutable set of listing criteria. Each with/without call adds to a set or sets a timestamp bound,
 * then returns this for chaining. Repeated calls accumulate tags and parts, with duplicates
 * collapsing in the sets, while a timestamp bound is overwritten by the last call. The getters
 * return the live sets, so changes made through them alter the conditions.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Conditions on listed records: tags and parts they must have or must not have, and the range of
 * their timestamps.
 */
public class RecordConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four sets are created here and never replaced, so they are never null, only empty when
	 * nothing was added.
	 */
	private final Set<String> tags = new HashSet<String>();

	private final Set<String> negativeTags = new HashSet<String>();

	private final Set<String> parts = new HashSet<String>();

	private final Set<String> negativeParts = new HashSet<String>();

	private Date timestampFrom;

	private Date timestampTo;

	public RecordConditions withTags(String... tags) {
		// Arrays.asList throws NullPointerException for a null varargs array, while a null element
		// inside the array is added as it is.
		this.tags.addAll(Arrays.asList(tags));
		return this;
	}

	public RecordConditions withoutTags(String... tags) {
		this.negativeTags.addAll(Arrays.asList(tags));
		return this;
	}

	public RecordConditions withParts(String... parts) {
		this.parts.addAll(Arrays.asList(parts));
		return this;
	}

	public RecordConditions withoutParts(String... parts) {
		this.negativeParts.addAll(Arrays.asList(parts));
		return this;
	}

	public RecordConditions withTimestampFrom(Date timestampFrom) {
		// The last call wins, and passing null clears a bound that was set earlier.
		this.timestampFrom = timestampFrom;
		return this;
	}

	public RecordConditions withTimestampTo(Date timestampTo) {
		this.timestampTo = timestampTo;
		return this;
	}

	public Set<String> getTags() {
		return tags;
	}

	public Set<String> getNegativeTags() {
		return negativeTags;
	}

	public Set<String> getParts() {
		return parts;
	}

	public Set<String> getNegativeParts() {
		return negativeParts;
	}

	public Date getTimestampFrom() {
		return timestampFrom;
	}

	public Date getTimestampTo() {
		return timestampTo;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [tags=" + tags + ", negativeTags=" + negativeTags + ", parts=" + parts
				+ ", negativeParts=" + negativeParts + ", timestampFrom=" + timestampFrom + ", timestampTo="
				+ timestampTo + "]";
	}
}
