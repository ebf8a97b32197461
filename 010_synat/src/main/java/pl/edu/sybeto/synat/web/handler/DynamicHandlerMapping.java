package pl.edu.sybeto.synat.web.handler;

import org.springframework.web.HttpRequestHandler;

/**
 * Interface for manipulating the UrlHandlerMapping - for new publishing, unpublishing services.
 */
public interface DynamicHandlerMapping {

	/**
	 * Returns the exporter that was active, after disabling the path.
	 */
	Object unregisterRemoteExporter(String urlPath);

	void registerNewRemoteExporter(String urlPath, HttpRequestHandler exporter);

}
