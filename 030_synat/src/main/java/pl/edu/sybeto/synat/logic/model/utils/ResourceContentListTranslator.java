package pl.edu.sybeto.synat.logic.model.utils;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YElement;

/** Tells what contents a resource has for its contents list. */
public class ResourceContentListTranslator {
	/**
	 * The extractor keeps no fields, so each translator can hold its own.
	 */
	private final YModelPropertyExtractor propertyExtractor = new YModelPropertyExtractorImpl();

	/** Whether the resource has any content besides its thumbnail. */
	public boolean hasContent(YElement element) {
		return propertyExtractor.isContentAvailable(element);
	}

	/** Whether the contents are split into chapters (directories). */
	public boolean hasChapteredContent(YElement element) {
		// Null contents count as no chapters. Only top-level entries are looked at.
		if (element.getContents() != null) {
			for (YContentEntry<?> entry : element.getContents()) {
				if (entry instanceof YContentDirectory) {
					return true;
				}
			}
		}
		return false;
	}
}
