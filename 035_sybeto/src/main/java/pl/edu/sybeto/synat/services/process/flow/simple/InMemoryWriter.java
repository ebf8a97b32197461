/*
 * Spring Batch writer that appends every item of each chunk to a shared static list, logging each
 * item as text along with the list size before it is added.
 */
package pl.edu.sybeto.synat.services.process.flow.simple;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;

public class InMemoryWriter implements ItemWriter<Object> {
	
	public static final List<Object> allResults = new ArrayList<Object>(); 

	@Override
	public void write(List<? extends Object> items) throws Exception {
	    synchronized (allResults) {
    		for (Object o: items) {
    		    String s;
    		    if (o instanceof byte[]) {
    		        // Byte arrays are decoded with the platform default charset; other items use
    		        // their string form.
    		        s =  new String((byte[]) o);
    		    } else {
    		        s = "" + o;
    		    }
    	        System.out.println("item: "+s+", count:"+allResults.size());
    	        
    			allResults.add(o);
    		}
	    }
	} 

}
