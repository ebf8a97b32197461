/*
 * Batch processor that turns each Integer item n into the message "test"+n and checks three calls
 * on the injected security service. trace must return the message prefixed by two "ping::pong::"
 * pairs. proxyEcho must return the message unchanged, and echo may throw ServiceSecurityException,
 * which is only logged. Any mismatch raises RuntimeException. Items pass through unchanged.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;

public class ServiceSecurityProcessor implements ItemProcessor<Object, Object> {

	private static final Logger logger = LoggerFactory.getLogger(ServiceSecurityProcessor.class);

	private DummySecurityService dummySecurityService;
	/**
	 * Calls the dummy security service methods for each item and passes the item on.
	 */
	@Override
	public Object process(Object item) throws Exception {
		// Items must be Integers; an item of 3 yields "test3".
		Integer counter = (Integer) item; 
		logger.info("======= Start processing item: "+item);
		callServiceMethods("test"+counter);
		logger.info("======= End processing item: "+item);
		return item;
	}

	private void callServiceMethods(String message) {
		String result = dummySecurityService.trace(message, 4);
		String expectedTraceResult = "ping::pong::ping::pong::"+message; 
		if(! result.equals(expectedTraceResult)) {
			throw new RuntimeException("Expected '"+expectedTraceResult+"' but was '"+result+"'");
		}
		result = dummySecurityService.proxyEcho(message);
		if(! result.equals(message)) {
			throw new RuntimeException("Expected '"+message+"' but was '"+result+"'");
		}
		try {
			// A normal return from echo is accepted; its result is not checked.
			dummySecurityService.echo(message);
		}
		catch(ServiceSecurityException e) {
			logger.info("Caught expected exception message: {}",e.getMessage());
		}
		
	}

	public void setDummySecurityService(DummySecurityService dummySecurityService) {
		this.dummySecurityService = dummySecurityService;
	}

}
