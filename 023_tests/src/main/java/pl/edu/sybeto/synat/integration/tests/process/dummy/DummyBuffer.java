/*
 * Holds every int array it allocates, one of 10000 ints per call, so memory use only grows with
 * each call.
 */
package pl.edu.sybeto.synat.integration.tests.process.dummy;

import java.util.ArrayList;
import java.util.List;

public class DummyBuffer {

	private static final int BUFFER_SIZE = 10000;

	private final List<int[]> dummyBuffer = new ArrayList<int[]>();

	public void addNewElement() {
		int[] el = new int[BUFFER_SIZE];
		// Locking the list serializes adds from concurrent callers, since ArrayList itself is not
		// thread-safe.
		synchronized (dummyBuffer) {
			dummyBuffer.add(el);
		}
	}
}
