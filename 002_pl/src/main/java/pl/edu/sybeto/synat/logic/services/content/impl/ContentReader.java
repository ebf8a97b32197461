/*
 * Looks up one content file of an element by its content id and returns its data.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

public interface ContentReader {

    ElementContent readContentFromRecord(String contentId, YElement element);
	
}
