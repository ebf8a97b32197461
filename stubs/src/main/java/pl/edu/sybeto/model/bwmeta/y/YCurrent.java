/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;

/** The element's own level in a hierarchy, and its position there. */
public class YCurrent implements java.io.Serializable {

	private String level;
	private String position;

	public YCurrent() {
	}

	public YCurrent(String level) {
		this.level = level;
	}

	public YCurrent(String level, String position) {
		this.level = level;
		this.position = position;
	}

	public String getLevel() {
		return level;
	}

	public YCurrent setLevel(String level) {
		this.level = level;
		return this;
	}

	public String getPosition() {
		return position;
	}

	public YCurrent setPosition(String position) {
		this.position = position;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YCurrent && YRichText.eq(level, ((YCurrent) o).level) && YRichText.eq(position, ((YCurrent) o).position);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { level, position });
	}
}
