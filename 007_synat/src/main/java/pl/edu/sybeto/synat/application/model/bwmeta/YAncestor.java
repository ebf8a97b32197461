/*
 * One step above an element in its hierarchy: its level string, its identity, an optional position
 * within its parent and the full element info. The converter finds ancestors by level and reads
 * their names, positions, dates and ids.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.Arrays;

/** An element above this one in a hierarchy: its level, its identity (element id) and its info. */
public class YAncestor extends AbstractElementInfo<YAncestor> {

	private String level;
	private String identity;
	/**
	 * A position such as a volume number. The converter's position lookup falls back to the first
	 * name when this is null.
	 */
	private String position;

	public YAncestor() {
	}

	public YAncestor(String level, String identity) {
		this.level = level;
		this.identity = identity;
	}

	public YAncestor(String level, String identity, YName name) {
		this(level, identity);
		// A null name leaves the ancestor unnamed. The converter then reports it by identity when
		// it needs a journal or book title.
		if (name != null) {
			addName(name);
		}
	}

	public String getLevel() {
		return level;
	}

	public YAncestor setLevel(String level) {
		this.level = level;
		return this;
	}

	public String getIdentity() {
		return identity;
	}

	public YAncestor setIdentity(String identity) {
		this.identity = identity;
		return this;
	}

	public String getPosition() {
		return position;
	}

	public YAncestor setPosition(String position) {
		this.position = position;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YAncestor)) {
			return false;
		}
		YAncestor a = (YAncestor) o;
		return YRichText.eq(level, a.level) && YRichText.eq(identity, a.identity) && YRichText.eq(position, a.position) && infoEquals(a);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { level, identity, position });
	}
}
