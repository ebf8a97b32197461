package pl.edu.sybeto.synat.portal.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * No page handler shows the asked tab of an element.
 */
public class PageHandlerNotFoundException extends BusinessException {

	private static final long serialVersionUID = -6650317419398286571L;

	public PageHandlerNotFoundException(String elementId, String tabType) {
		// The tab comes first in the message, though the constructor takes the element id first.
		super("No page handler for tab {} of element {}", tabType, elementId);
	}
}
