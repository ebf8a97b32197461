/*
 * Wraps a raw string that is never null and exposes it as a character sequence, while toString
 * prefers a rendered form that a renderer sets later. Length, characters, equality and hashing all
 * go by the raw text. So two instances that differ only in profile, length limit or rendered form
 * still compare equal.
 */
package pl.edu.sybeto.synat.logic.model.view;

/** A text that renderers pass through the string filters of its profile before it is shown. */
public class FilteredString implements pl.edu.sybeto.synat.logic.common.Renderable, CharSequence, java.io.Serializable {
	private StringFilterProfile profile;
	private Integer lengthLimit;
	private String newLineSubstitution;

	public StringFilterProfile getProfile() {
		return profile;
	}

	public void setProfile(StringFilterProfile profile) {
		this.profile = profile;
	}

	public Integer getLengthLimit() {
		return lengthLimit;
	}

	public void setLengthLimit(Integer lengthLimit) {
		this.lengthLimit = lengthLimit;
	}

	public String getNewLineSubstitution() {
		return newLineSubstitution;
	}

	public void setNewLineSubstitution(String newLineSubstitution) {
		this.newLineSubstitution = newLineSubstitution;
	}

	private final String rawData;

	private String renderableForm;

	public FilteredString(String rawData) {
		// Null becomes the empty string, so the sequence methods and equals need no null checks.
		this.rawData = rawData == null ? "" : rawData;
	}

	public FilteredString(String rawData, StringFilterProfile profile) {
		this(rawData);
		this.profile = profile;
	}

	public String getRawData() {
		return rawData;
	}

	@Override
	public void setRenderableForm(String renderableForm) {
		this.renderableForm = renderableForm;
	}

	@Override
	public int length() {
		// Counts raw characters, not the rendered form, so length() and toString().length() can
		// differ once a rendered form is set.
		return rawData.length();
	}

	@Override
	public char charAt(int index) {
		return rawData.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return rawData.subSequence(start, end);
	}

	@Override
	public String toString() {
		// Until setRenderableForm is called with a non-null value, this returns the raw text
		// unchanged.
		return renderableForm != null ? renderableForm : rawData;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FilteredString && rawData.equals(((FilteredString) o).rawData);
	}

	@Override
	public int hashCode() {
		return rawData.hashCode();
	}
}
