/*
 * Spring Batch reader that hands out the entries of a shared static list one at a time, printing
 * each, and returns null once the list is exhausted.
 */
package pl.edu.sybeto.synat.services.process.flow.simple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.ItemStreamSupport;

public class ArrayItemReader extends ItemStreamSupport implements ItemReader<Object> {

	public static final List<Object> myList = new ArrayList<Object>(); 
	
	private final Iterator<Object> iterator = myList.iterator();

	@Override
	public synchronized Object read() {
		if (iterator.hasNext()) {
			Object item =  iterator.next();
			System.out.println("Read " + item);
			
			return item;
		} else {
			// A null result tells Spring Batch that the input is finished.
			return null;
		}
	}

}
