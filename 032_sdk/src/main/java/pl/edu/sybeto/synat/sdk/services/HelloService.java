package pl.edu.sybeto.synat.sdk.services;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The SDK's example service: greets by name.
 */
public interface HelloService extends Service {

	String printHello(String name);
}
