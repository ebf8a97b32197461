/*
 * Service contract for storing, reading and removing long counter values by key, identified by its
 * version and type constants.
 */
package pl.edu.sybeto.synat.logic.services.statistics;

import pl.edu.sybeto.synat.api.services.Service;

public interface ObjectCounterService extends Service {

    String SERVICE_VERSION = "1.0.0";
    String SERVICE_TYPE = "object-counter-service";
    
    void putValue(String counterKey, long value);

    Long getValueOrThrowException(String objectKey);

    void removeValue(String objectKey);
}
