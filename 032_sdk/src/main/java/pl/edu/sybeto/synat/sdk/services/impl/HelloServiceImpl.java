package pl.edu.sybeto.synat.sdk.services.impl;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.sdk.services.HelloService;

/**
 * The example service as deployed in the SDK container (service type "Hello").
 */
public class HelloServiceImpl extends ServiceBase implements HelloService {

	public HelloServiceImpl() {
		// Keep this equal to HelloService.SERVICE_VERSION, the version the registry matches
		// clients against.
		super("Hello", "1.0.0");
	}

	@Override
	public String printHello(String name) {
		return "Hello " + name;
	}
}
