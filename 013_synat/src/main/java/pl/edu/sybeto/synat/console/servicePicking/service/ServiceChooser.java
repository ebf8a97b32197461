package pl.edu.sybeto.synat.console.servicePicking.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service chooser repository.
 *
 * It holds mappings from service type to GLOBAL_ID of mapped service.
 */
public class ServiceChooser {
    /**
     * One map per instance: a choice made by any request is seen by every later request using the
     * same chooser. ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    private final Map<String, String> chosenServicesGlobalIds = new ConcurrentHashMap<String, String>();

    /**
     * Sets particular service GLOBAL_ID for service type.
     *
     * @param serviceType service type
     * @param globalServiceId service GLOBAL_ID
     */
    public void setService(String serviceType, String globalServiceId) {
        // Replaces any earlier choice for the type. A null type or id throws.
        chosenServicesGlobalIds.put(serviceType, globalServiceId);
    }

    /**
     * Check whether any service is chosen for type.
     *
     * @param serviceType service type
     * @return true iff service is chosen
     */
    public boolean isServiceChosenForType(String serviceType) {
        return chosenServicesGlobalIds.containsKey(serviceType);
    }

    /**
     * Get mapped service GLOBAL_ID.
     *
     * @param serviceType service type
     * @return mapped alike service GLOBAL_ID or <code>null</code> when not mapped
     */
    public String getService(String serviceType) {
        return chosenServicesGlobalIds.get(serviceType);
    }
}
