/*
 * Adds an optional description to the id and name, and wraps name and description in
 * FilteredString for display.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.synat.logic.model.view.FilteredString;

public class BriefElementData extends BriefDictionaryData {
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BriefElementData() {
	}

	public BriefElementData(String id, String name) {
		super(id, name);
	}

	public BriefElementData(String id, String name, String description) {
		super(id, name);
		this.description = description;
	}

	/**
	 * Returns null when the name is null, so callers must check before rendering; otherwise it
	 * wraps a new FilteredString around the current name on each call.
	 */
	public FilteredString getRenderableName() {
		return getName() == null ? null : new FilteredString(getName());
	}

	public FilteredString getRenderableDescription() {
		return description == null ? null : new FilteredString(description);
	}
}
