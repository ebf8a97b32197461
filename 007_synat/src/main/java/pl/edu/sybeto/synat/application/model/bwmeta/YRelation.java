/*
 * Holds a typed link from an element to a target identifier, with attributes inherited. The reader
 * fills the target from a nested target entry and leaves it null when there is none.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** A typed relation from the element to a target given by an id; it may hold attributes. */
public class YRelation extends AbstractA<YRelation> {

	private String type;
	private YId target;

	public YRelation() {
	}

	public YRelation(String type, YId target) {
		this.type = type;
		this.target = target;
	}

	public String getType() {
		return type;
	}

	public YRelation setType(String type) {
		this.type = type;
		return this;
	}

	public YId getTarget() {
		return target;
	}

	public YRelation setTarget(YId target) {
		this.target = target;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YRelation)) {
			return false;
		}
		YRelation r = (YRelation) o;
		// The target compares by scheme and value through YId.equals, and the attributes list
		// compares in order.
		return YRichText.eq(type, r.type) && YRichText.eq(target, r.target) && attributes.equals(r.attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { type, target, attributes });
	}
}
