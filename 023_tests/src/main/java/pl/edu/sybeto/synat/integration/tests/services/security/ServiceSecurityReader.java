/*
 * Reader with no input source that returns increasing Integers, then null to end the step.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

public class ServiceSecurityReader implements ItemReader<Object> {

	private static final int limit=20;

	private int counter = 0;
	
	/**
	 * Just read from nowhere.
	 */
	@Override
	public Object read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
		// The test runs before the increment, so reads return 1 through 21, and every later read
		// returns null.
		if(counter++>limit) {
			return null;
		}
		return new Integer(counter);
	}

}
