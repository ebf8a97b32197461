/*
 * Keeps three separate in-memory stores behind one monitor: a list of container descriptors,
 * container information keyed by container name, and alias names mapped to sets of global ids.
 * Every public method is synchronized on this instance. The lists and sets handed out are fresh
 * collections rather than views, apart from the empty list for an unknown container, so callers
 * can iterate them without holding the lock. The descriptor list and the information map are
 * independent, so a container may appear in one, the other or both; getAllContainersName merges
 * the two.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * What the registry knows, in memory: the containers it reads, what each of them last told
 * about its services, and the aliases of services.
 */
public class DefaultRegistryDataHolder implements RegistryDataHolder, ContainerListHolder, ExtensibleServiceRegistryContext {

	/**
	 * Insertion-ordered, and two entries may share a service id, since addNewDescriptor does not
	 * look for an existing one.
	 */
	private final List<ServiceDescriptor> containers = new ArrayList<ServiceDescriptor>();

	/**
	 * Keeps first-registration order; putting a name again replaces its value without moving the
	 * key.
	 */
	private final Map<String, ContainerInformation> containerInformations = new LinkedHashMap<String, ContainerInformation>();

	/**
	 * Each alias maps to an insertion-ordered set, so adding the same global id twice keeps one
	 * copy.
	 */
	private final Map<String, Set<String>> aliases = new LinkedHashMap<String, Set<String>>();

	@Override
	public synchronized void addNewDescriptor(ServiceDescriptor descriptor) {
		containers.add(descriptor);
	}

	@Override
	public synchronized void replaceExistingList(List<ServiceDescriptor> newContainers) {
		containers.clear();
		containers.addAll(newContainers);
	}

	@Override
	public synchronized void removeDescriptor(String containerName) {
		// Removes every descriptor with a matching service id, not just the first. The explicit
		// iterator allows removal during the loop. A null name throws NullPointerException as soon
		// as the list holds an element.
		for (Iterator<ServiceDescriptor> iterator = containers.iterator(); iterator.hasNext();) {
			if (containerName.equals(iterator.next().getServiceId())) {
				iterator.remove();
			}
		}
	}

	@Override
	public synchronized List<ServiceDescriptor> getAllContainersDescription() {
		// A snapshot: later changes to the holder don't show in it, and changes to it don't reach
		// the holder.
		return new ArrayList<ServiceDescriptor>(containers);
	}

	/**
	 * The listed containers and those that told about their services.
	 */
	@Override
	public synchronized Collection<String> getAllContainersName() {
		// The set drops a name present in both stores and lists descriptor ids first. For example,
		// descriptors [a, b] plus information for [b, c] give [a, b, c].
		Set<String> names = new LinkedHashSet<String>();
		for (ServiceDescriptor container : containers) {
			names.add(container.getServiceId());
		}
		names.addAll(containerInformations.keySet());
		return names;
	}

	@Override
	public synchronized List<ServiceInformation> getAllServicesForContainer(String containerName) {
		ContainerInformation information = containerInformations.get(containerName);
		// An unknown container gives an immutable empty list; a known one gives a new mutable list
		// of its services.
		return information == null ? Collections.<ServiceInformation> emptyList() : new ArrayList<ServiceInformation>(
				information.getServiceInformations());
	}

	@Override
	public synchronized void registerServicesForContainer(String containerName, List<ServiceInformation> serviceInformations) {
		// Replaces whatever was stored for this name, whether it came from this method or from
		// registerContainerInformation.
		ContainerInformation information = new ContainerInformation();
		information.setServiceInformations(serviceInformations);
		containerInformations.put(containerName, information);
	}

	@Override
	public synchronized void registerContainerInformation(String containerName, ContainerInformation containerInformation) {
		containerInformations.put(containerName, containerInformation);
	}

	@Override
	public synchronized void unregisterServicesForContainer(String containerName) {
		containerInformations.remove(containerName);
	}

	@Override
	public synchronized ContainerInformation getContainerInformationByName(String containerName) {
		return containerInformations.get(containerName);
	}

	/**
	 * Returns null for an unknown alias.
	 */
	@Override
	public synchronized Collection<String> getGlobalIdsForAlias(String aliasName) {
		Set<String> globalIds = aliases.get(aliasName);
		// A known alias gives a list copy of its ids, in insertion order.
		return globalIds == null ? null : new ArrayList<String>(globalIds);
	}

	@Override
	public synchronized void addNewAlias(String aliasName, Collection<String> globalIds) {
		// Replaces any earlier set for the alias. The set drops repeated ids, so [x, y, x] is
		// stored as [x, y].
		aliases.put(aliasName, new LinkedHashSet<String>(globalIds));
	}

	@Override
	public synchronized void addAliasNewGlobalId(String aliasName, String globalId) {
		Set<String> globalIds = aliases.get(aliasName);
		// The first id for an unknown alias creates its set, so callers don't need addNewAlias
		// beforehand.
		if (globalIds == null) {
			globalIds = new LinkedHashSet<String>();
			aliases.put(aliasName, globalIds);
		}
		globalIds.add(globalId);
	}
}
