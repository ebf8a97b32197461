/*
 * Spring Batch reader that yields numbered strings up to an optional limit, growing the shared
 * DummyBuffer by one array for each item it returns.
 */
package pl.edu.sybeto.synat.integration.tests.process.dummy;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

public class DummyReader implements ItemReader<String> {

	/**
	 * Item limit; null means the reader never signals end of input.
	 */
	private Integer elements;

	/**
	 * Atomic, so concurrent read calls each get a distinct number.
	 */
	private final AtomicInteger currentElement = new AtomicInteger(0);

	private DummyBuffer buffer;

	public void setBuffer(DummyBuffer buffer) {
		this.buffer = buffer;
	}

	public void setElements(Integer elements) {
		this.elements = elements;
	}

	@Override
    public String read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
		int current = currentElement.incrementAndGet();
		// With elements = 2, reads return "No: 1", "No: 2", then null, which ends the input; the
		// counter keeps rising on later calls.
		if (elements != null && current > elements) {
			return null;
		}
		// The buffer must be set before the first in-range read.
		buffer.addNewElement();
        return "No: " + current;
    }

}
