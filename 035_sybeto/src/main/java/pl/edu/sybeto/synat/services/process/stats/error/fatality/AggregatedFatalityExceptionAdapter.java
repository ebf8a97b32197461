/*
 * Treats a throwable as fatal when any configured adapter does, stopping at the first that answers
 * yes. An empty collection yields false, and setAdapters must run before isFatal.
 */
package pl.edu.sybeto.synat.services.process.stats.error.fatality;

import java.util.Collection;

public class AggregatedFatalityExceptionAdapter implements FatalityExceptionAdapter{

    protected Collection<FatalityExceptionAdapter> adapters;
    
    public void setAdapters(Collection<FatalityExceptionAdapter> adapters){
        this.adapters = adapters;
    }
    
    @Override
    public boolean isFatal(Throwable t) {
        for(FatalityExceptionAdapter adapter : this.adapters){
            if(adapter.isFatal(t)){
                return true;
            }
        }
        return false;
    }

}
