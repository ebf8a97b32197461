/*
 * Supplies the blacklisted service descriptors and lets callers such as DefaultBlackListManager
 * mark one active again.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public interface DescriptorsBlackListHolder {
    Collection<ServiceDescriptor> getDescriptorsBlackList();

    void markAsActive(ServiceDescriptor serviceDescriptor);
}
