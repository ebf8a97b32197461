/*
 * Declares a service contract, typed and versioned by its two constants, with three counter
 * getters, a counter reset, and three setters named for throwing exceptions, one taking a flag and
 * one a batch element.
 */
package pl.edu.sybeto.synat.integration.tests.services.jms;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * @see DummyJmsServiceImpl
 */
public interface DummyJmsService extends Service{

	public static final String SERVICE_VERSION = "0.0.1";
	public static final String SERVICE_TYPE = "DummyJmsService";
	
	
	public int getStaticNoOfexceptions(); 
	public int getStaticNoOfinvocation();
	public int getStaticNoOfbatchinvokation();
	public void resetCounters();
	
	public void shouldThrowException(boolean newValue);
	
	public void shouldThrowExceptionOnBatch(String element);
	
	public void shouldNotThrowExceptionOnBatch();
}
