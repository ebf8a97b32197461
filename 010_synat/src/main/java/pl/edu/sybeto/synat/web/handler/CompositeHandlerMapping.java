/*
 * Lets callers add and remove child handler mappings at runtime.
 */
package pl.edu.sybeto.synat.web.handler;

import org.springframework.web.servlet.HandlerMapping;

public interface CompositeHandlerMapping {

	void addHandlerMapping(HandlerMapping mapping);

	void removeHandlerMapping(HandlerMapping mapping);

}
