/*
 * Request handler that delegates to a replaceable inner handler which can be switched off.
 */
package pl.edu.sybeto.synat.web.handler;

import org.springframework.web.HttpRequestHandler;

public interface HttpRequestHandlerWrapper extends HttpRequestHandler{

	void setHandler(HttpRequestHandler handler);

	boolean isHandlerEnabled();

	void setHandlerEnabled(boolean handlerEnabled);

	HttpRequestHandler getHandler();

}
