/*
 * Acts as one Spring handler mapping that delegates to a list of child mappings that can change at
 * runtime. Children are asked in the order they were added, and the first non-null handler chain
 * wins, so the order of adding sets precedence.
 */
package pl.edu.sybeto.synat.web.handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerMapping;

public class CompositeHandlerMappingImpl implements HandlerMapping, CompositeHandlerMapping {

	private static final Logger logger = LoggerFactory.getLogger(CompositeHandlerMappingImpl.class);

	/**
	 * Copy-on-write list; adding or removing while requests iterate it leaves each loop on a
	 * stable snapshot.
	 */
	private final List<HandlerMapping> childHandlerMappings = new CopyOnWriteArrayList<HandlerMapping>();

	public HandlerExecutionChain getHandler(HttpServletRequest request) throws Exception {
		// With no children, or no child matching, the loop falls through and the null result tells
		// the dispatcher to try its next mapping.
		for (HandlerMapping handlerMapping : childHandlerMappings) {
			HandlerExecutionChain result = handlerMapping.getHandler(request);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public void addHandlerMapping(HandlerMapping child) {
		logger.debug("adding new handler mapping: " + child);
		childHandlerMappings.add(child);
	}

	public void removeHandlerMapping(HandlerMapping child) {
		logger.debug("removing handler mapping: " + child);
		// Removal matches by equals and drops only the first occurrence, so a child added twice
		// stays in the list once.
		if (!childHandlerMappings.remove(child)) {
			logger.warn("unable to remove handler mapping: {}", child);
		}
	}

}
