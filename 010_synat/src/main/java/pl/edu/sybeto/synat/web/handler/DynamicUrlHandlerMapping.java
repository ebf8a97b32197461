/*
 * Publishes and unpublishes services at a URL while the URL-to-handler map keeps one permanent
 * entry per path. Each path is registered once with a wrapper. Publishing again swaps the wrapped
 * exporter and re-enables it, and unpublishing only disables the wrapper, so requests reach the
 * wrapper's disabled branch instead of finding no mapping.
 */
package pl.edu.sybeto.synat.web.handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

public class DynamicUrlHandlerMapping extends SimpleUrlHandlerMapping implements DynamicHandlerMapping, HandlerMapping {

	private static final Logger logger = LoggerFactory.getLogger(DynamicUrlHandlerMapping.class);

	public DynamicUrlHandlerMapping() {
		// empty constructor
	}

	@Override
	public void registerNewRemoteExporter(String urlPath, HttpRequestHandler exporter) {
		Object previousHandler = getHandlerMap().get(urlPath);
		// This is the first publication for the path: the new wrapper starts enabled, and
		// registering it makes it the path's permanent handler.
		if (previousHandler == null) {
			HttpRequestHandler wrapper = new HttpRequestHandlerWrapperImpl(exporter);
			registerHandler(urlPath, wrapper);
		} else if (!(previousHandler instanceof HttpRequestHandlerWrapper)) {
			// A handler mapped here without a wrapper cannot be swapped or disabled, so publishing
			// is refused.
			logger.error("Handler '{}' mapped to url {} is not wrapped. ", previousHandler, urlPath);
			throw new IllegalArgumentException("Handler must be wrapped. handler: " + previousHandler
					+ ", urlPath = " + urlPath);
		} else {
			HttpRequestHandlerWrapper wrapper = (HttpRequestHandlerWrapper)previousHandler;
			if (wrapper.isHandlerEnabled()) {
				logger.warn(
						"There is already enabled handler ('{}') in the wrapper. Handler will be overwritten.",
						wrapper.getHandler());
			}
			wrapper.setHandler(exporter);
			wrapper.setHandlerEnabled(true);
		}
	}

	@Override
	public Object unregisterRemoteExporter(String urlPath) {
		Object handler = getHandlerMap().get(urlPath);
		if (handler instanceof HttpRequestHandlerWrapper) {
			HttpRequestHandlerWrapper wrapper = (HttpRequestHandlerWrapper)handler;
			// This is read before disabling, because disabling the wrapper clears its handler and
			// the method would then return null.
			HttpRequestHandler removedExporter = wrapper.getHandler();
			logger.debug("disabling handler for url: " + urlPath);
			wrapper.setHandlerEnabled(false);
			return removedExporter;
		} else {
			// Also reached when nothing is mapped at the path, since null fails the instanceof
			// check.
			logger.error("handler must be wrapped!");
			throw new IllegalArgumentException(
					"handler must be wrapped. Use registerNewRemoteExporter to register handler. handler: "
							+ handler + ", urlPath = " + urlPath);
		}
	}

}
