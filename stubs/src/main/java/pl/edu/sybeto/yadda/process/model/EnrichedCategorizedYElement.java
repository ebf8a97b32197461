// Stand-in for the maker's repository tools library, which can't be had here: an element with its enrichment and its category.
package pl.edu.sybeto.yadda.process.model;

import pl.edu.sybeto.model.bwmeta.y.YElement;

public class EnrichedCategorizedYElement extends EnrichedPayload<YElement> {

	private String category;

	public EnrichedCategorizedYElement(YElement element) {
		super(element);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
