package pl.edu.sybeto.synat.ext.fake;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Interface to be implemented by service implementers.
 * This example interface consists of just one method for simplicity. Of
 * course you can also extend your interface from any tagging interfaces
 * defined in this package. Use them to specify your service classes.
 * 
 * @see Service
 */
public interface FakeExternalService extends Service {
    
    /**
     * Service version. It is highly recommended to create
     * a version for each service group to allow future
     * changes without breaking backward compatibility.
     */
    String SERVICE_VERSION = "0.0.3";
    
    /**
     * Service type. It should be unique in each service group.
     */
    String TYPE = "fake-store";
    
    /**
     * Example operation on a string.
     * 
     * @param example input string
     * @return resulting string
     */
    String addOneToString(String example);
}
