package pl.edu.sybeto.synat.logic.model.utils;

import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YElement;

/** Reads properties of an element that depend on its contents. */
public interface YModelPropertyExtractor {
	/** The location of the element's thumbnail within the element, or null. */
	String extractThumbnailPath(YElement element);

	/** Whether the element has content a reader can open. */
	boolean isContentAvailable(YElement element);

	/** The path of a content file within the element, from its first location; "" when it has none. */
	String prepareLocation(List<String> locations);
}
