/*
 * Text with a raw form and a highlighted form, in which matches are wrapped in HIGHLIGHT tags. The
 * CharSequence methods and the default toString use the raw form. getShorted trims both forms at
 * positions it finds in the highlighted one.
 */
package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.logic.model.view.StringFilterProfile;

public class HighlightedString implements CharSequence, pl.edu.sybeto.synat.logic.common.Renderable, java.io.Serializable {
	private StringFilterProfile profile;
	private String newLineSubstitution;

	public StringFilterProfile getProfile() {
		return profile;
	}

	public void setProfile(StringFilterProfile profile) {
		this.profile = profile;
	}

	public String getNewLineSubstitution() {
		return newLineSubstitution;
	}

	public void setNewLineSubstitution(String newLineSubstitution) {
		this.newLineSubstitution = newLineSubstitution;
	}

	private static final String HIGHLIGHT_START = "<HIGHLIGHT>";

	private static final String HIGHLIGHT_END = "</HIGHLIGHT>";

	private final String rawData;

	private final String highlightedData;

	/** The length renderers cut the text to; -1 for no limit. */
	private final int lengthLimit;

	private String renderableForm;

	public HighlightedString(String rawData) {
		this(rawData, rawData);
	}

	public HighlightedString(String rawData, String highlightedData) {
		this(rawData, highlightedData, -1);
	}

	public HighlightedString(String rawData, String highlightedData, int lengthLimit) {
		// Null raw text becomes empty, and null highlighted text falls back to the raw form, so
		// neither field is ever null.
		this.rawData = rawData == null ? "" : rawData;
		this.highlightedData = highlightedData == null ? this.rawData : highlightedData;
		this.lengthLimit = lengthLimit;
	}

	public String getRawData() {
		return rawData;
	}

	public String getHighlightedData() {
		return highlightedData;
	}

	public String getHiglighted() {
		return highlightedData;
	}

	public int getLengthLimit() {
		return lengthLimit;
	}

	/**
	 * Shortens both forms to about the given length, cutting at the next space; a highlight that
	 * starts within the length, or that the cut would split, is kept whole. The shortened forms end
	 * in " ...".
	 */
	public HighlightedString getShorted(int length) {
		// Text already shorter than the limit comes back as this same instance, not as a copy.
		if (highlightedData.length() < length) {
			return this;
		}
		int cutoff = length;
		// When the first highlight starts before the limit, the loop moves to the last highlight
		// starting at or before it. If that highlight closes beyond the limit, the cut point moves
		// past its closing tag.
		int lastStart = highlightedData.indexOf(HIGHLIGHT_START);
		if (lastStart != -1 && lastStart < length) {
			int next;
			while ((next = highlightedData.indexOf(HIGHLIGHT_START, lastStart + HIGHLIGHT_START.length())) != -1 && next <= length) {
				lastStart = next;
			}
			int end = highlightedData.indexOf(HIGHLIGHT_END, lastStart);
			if (end > length) {
				cutoff = end + HIGHLIGHT_END.length();
			}
		}
		int space = highlightedData.indexOf(' ', cutoff);
		int start = space == -1 ? -1 : highlightedData.lastIndexOf(HIGHLIGHT_START, space);
		if (start != -1 && highlightedData.indexOf(HIGHLIGHT_END, start) > space) {
			// the space lies inside a highlight, so the cut moves past its closing tag
			cutoff = highlightedData.indexOf(HIGHLIGHT_END, start) + HIGHLIGHT_END.length();
		}
		return new HighlightedString(cut(rawData, cutoff), cut(highlightedData, cutoff), lengthLimit);
	}

	private static String cut(String text, int cutoff) {
		// Cuts at the first space at or after the cutoff and appends " ...". With no such space
		// the text comes back whole. For example, "ab cd" with cutoff 1 gives "ab ...".
		int space = text.indexOf(' ', cutoff);
		return space != -1 ? text.substring(0, space).concat(" ...") : text;
	}

	@Override
	public void setRenderableForm(String renderableForm) {
		this.renderableForm = renderableForm;
	}

	@Override
	public int length() {
		// Length and characters come from the raw form, so tags never count toward the length.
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
		// Until setRenderableForm is called, this prints the raw text without tags.
		return renderableForm != null ? renderableForm : rawData;
	}
}
