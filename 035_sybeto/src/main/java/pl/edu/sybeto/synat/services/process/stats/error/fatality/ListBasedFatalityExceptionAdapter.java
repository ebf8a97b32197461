/*
 * Decides fatality by matching a throwable's exact class against a configurable list of canonical
 * class names. A null throwable is logged as a warning and treated as not fatal.
 */
package pl.edu.sybeto.synat.services.process.stats.error.fatality;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListBasedFatalityExceptionAdapter implements FatalityExceptionAdapter {
	private static Logger log = LoggerFactory.getLogger(ListBasedFatalityExceptionAdapter.class);
    protected List<String> exceptionList = new ArrayList<String>();
    
    public void setExceptionList(List<String> exceptionList){
        this.exceptionList = exceptionList;
    }
    
    @Override
    public boolean isFatal(Throwable t) {
    	if(t == null){
    		log.warn("null throwable");
    		return false;
    	}
        for(String ex : this.exceptionList){
            // Exact name match only: a subclass of a listed class is not fatal, and anonymous or
            // local classes, whose canonical name is null, never match.
            if(ex.equals(t.getClass().getCanonicalName())){
                return true;
            }
        }
        return false;
    }

}
