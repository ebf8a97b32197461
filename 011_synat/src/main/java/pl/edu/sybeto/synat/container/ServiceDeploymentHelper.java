/*
 * Linear search returning the first access whose protocol equals the given one.
 */
package pl.edu.sybeto.synat.container;

import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;

public class ServiceDeploymentHelper {

    public static ServiceAccess findServiceAccessByProtocol(ServiceDeployment deployment, String protocol) {
    for (ServiceAccess candidate: deployment.getServiceAccesses()) {
        if (candidate.getProtocol().equals(protocol)) {
            return candidate;
        }
    }
    // Returned when nothing matches, including an empty access list or a null protocol argument.
    return null;
    }

}
