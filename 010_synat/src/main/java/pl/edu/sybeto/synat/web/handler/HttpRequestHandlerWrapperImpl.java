/*
 * Forwards each request to the current inner handler while enabled. When disabled, it forwards to
 * the optional fallback handler or fails with a servlet exception. Disabling also drops the inner
 * handler, so re-enabling goes with setting a new handler first, as the URL mapping does.
 */
package pl.edu.sybeto.synat.web.handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;
import org.springframework.web.util.NestedServletException;

public class HttpRequestHandlerWrapperImpl implements HttpRequestHandlerWrapper {

	private HttpRequestHandler handler;

	private final HttpRequestHandler defaultHandler;

	/**
	 * Starts true, so a new wrapper serves its handler at once.
	 */
	private boolean handlerEnabled = true;

	public HttpRequestHandlerWrapperImpl(HttpRequestHandler handler) {
		this(handler, null);
	}

	public HttpRequestHandlerWrapperImpl(HttpRequestHandler handler, HttpRequestHandler defaultHandler) {
		this.handler = handler;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		if (handlerEnabled) {
			handler.handleRequest(request, response);
		} else if (defaultHandler == null) {
			// With no fallback, the caller gets a ServletException instead of a response.
			throw new NestedServletException("requested service is disabled.");
		} else {
			defaultHandler.handleRequest(request, response);
		}
	}

	@Override
	public void setHandler(HttpRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean isHandlerEnabled() {
		return handlerEnabled;
	}

	@Override
	public void setHandlerEnabled(boolean handlerEnabled) {
		this.handlerEnabled = handlerEnabled;
		if (!handlerEnabled) {
			setHandler(null);
		}
	}

	@Override
	public HttpRequestHandler getHandler() {
		return handler;
	}
}
