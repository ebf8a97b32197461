/*
 * Declares a test service whose three calls return strings: a chained trace bounded by a count, a
 * direct echo, and an echo forwarded elsewhere.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Simple service for integration test cas/rest security
 *
 */
public interface DummySecurityService extends Service{

	public static final String SERVICE_VERSION = "0.0.1";
	public static final String SERVICE_TYPE = "DummySecurityService";
	
	
	public String trace(String text,int ttl);
	
	public String echo(String text);
	
	public String proxyEcho(String text);
}
