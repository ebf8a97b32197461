package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Data class which contains information about criteria used during quering for service or set of services.
 * 
 */
public class QueryCriteria {
    
    /**
     * Identifier of service searched by set of criteria.
     */
    private final String serviceId;
    
    /**
     * Version of service applied to service identified by id.
     */
    private final String version;
    
    /**
     * Protocols which can be used for service.
     */
    private final Collection<String> acceptableProtocols;
    
    /**
     * Name of client which performs query on the service.
     */
    private final String clientName;
    
    
    /**
     * Constructor allows to create criteria with necessary values.
     * 
     * @param serviceId service identifier of service
     * @param version version of service which should be supported
     * @param clientName Name of client which performs query on the service.
     * @param acceptableProtocols Protocols which can be used for service.
     */
    public QueryCriteria(String serviceId, String version, String clientName, String... acceptableProtocols) {
        // All values are stored as given, without null checks. A null protocol array fails on the
        // length call.
        this.serviceId = serviceId;
        this.version = version;
        this.clientName = clientName;
        // The protocols are copied into a separate list, so later changes to the caller's array do
        // not affect these criteria.
        this.acceptableProtocols = new ArrayList<String>(acceptableProtocols.length);
        for (String protocol : acceptableProtocols) {
            this.acceptableProtocols.add(protocol);
        }
    }
    
    
    public String getServiceId() {
        return serviceId;
    }
    
    public String getVersion() {
        return version;
    }
    
    public Collection<String> getAcceptableProtocols() {
        return acceptableProtocols;
    }
    
    public String getClientName() {
        return clientName;
    }
    
    
    @Override
    public String toString() {
        return "QueryCriteria [serviceId=" + serviceId + ", version=" + version + ", acceptableProtocols="
                + acceptableProtocols + ", clientName=" + clientName + "]";
    }
    
}
