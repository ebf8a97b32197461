package pl.edu.sybeto.synat.sdk.services;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The SDK's example service: greets by name.
 */
public interface HelloService extends Service {

	/** The version the registry matches clients against (HelloServiceImpl's). */
	String SERVICE_VERSION = "1.0.0";

	/**
	 * HelloServiceImpl answers with "Hello " followed by the name as given.
	 */
	String printHello(String name);
}
