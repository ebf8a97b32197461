/*
 * Keeps registry descriptors in two lists, an active list and a blacklist, and moves each
 * descriptor between them as its registry is reported down or alive. Both lists are copy-on-write,
 * so reads see snapshots and every write copies the list. Callers are given the first active
 * descriptor, so order matters: a descriptor brought back by markAsActive goes to the end of the
 * active list.
 */
package pl.edu.sybeto.synat.api.services.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.connector.registry.DescriptorsBlackListHolder;
import pl.edu.sybeto.synat.api.services.connector.registry.RegistryDescriptorsModifiableHolder;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Simple registry descriptors holder.
 * 
 * This implementation is thread safe.
 * 
 */
public class SimpleRegistryDescriptorsHolder implements RegistryDescriptorsModifiableHolder, DescriptorsBlackListHolder {

    private static final Logger logger = LoggerFactory.getLogger(SimpleRegistryDescriptorsHolder.class);
    
    private final List<ServiceDescriptor> registryDescriptors;
    
    private final List<ServiceDescriptor> descriptorsBlackList;
    
    /**
     * Copies the given list, so later changes to it are not seen here; the blacklist starts empty.
     */
    public SimpleRegistryDescriptorsHolder(final List<ServiceDescriptor> registryDescriptors) {
        descriptorsBlackList = new CopyOnWriteArrayList<ServiceDescriptor>();
        this.registryDescriptors = new CopyOnWriteArrayList<ServiceDescriptor>(registryDescriptors);
    }
    
    public SimpleRegistryDescriptorsHolder() {
        descriptorsBlackList = new CopyOnWriteArrayList<ServiceDescriptor>();
        registryDescriptors = new CopyOnWriteArrayList<ServiceDescriptor>();
    }
    
    @Override
    public boolean hasDescriptors() {
        return registryDescriptors.size() > 0;
    }
    
    @Override
    public ServiceDescriptor getFirstServiceDescriptor() {
        // An empty active list yields null rather than an exception.
        if (hasDescriptors()) {
            return registryDescriptors.get(0);
        }
        return null;
    }

    @Override
    public void markAsInactive(final ServiceDescriptor serviceDescriptor) {
        logger.info("Registry {} is down.", serviceDescriptor.getServiceId());
        // Adding to the blacklist and removing from the active list are separate steps, so another
        // thread can briefly see the descriptor in both lists.
        descriptorsBlackList.add(serviceDescriptor);
        // remove drops only the first equal entry, so a descriptor added twice stays active once.
        registryDescriptors.remove(serviceDescriptor);
    }

    @Override
    public Collection<ServiceDescriptor> getDescriptorsBlackList() {
        // Read-only view backed by the live blacklist, so later changes show through it.
        return Collections.unmodifiableCollection(descriptorsBlackList);
    }

    @Override
    public void markAsActive(final ServiceDescriptor serviceDescriptor) {
        logger.info("Registry {} is alive.", serviceDescriptor.getServiceId());
        descriptorsBlackList.remove(serviceDescriptor);
        // Appended even if the descriptor was never blacklisted or is already active, which can
        // leave duplicates in the active list.
        registryDescriptors.add(serviceDescriptor);
    }

    @Override
    public void removeAllDescriptors() {
        descriptorsBlackList.clear();
        registryDescriptors.clear();
    }

    @Override
    public void addNewDescriptor(final ServiceDescriptor serviceDescriptor) {
        registryDescriptors.add(serviceDescriptor);
    }
}
