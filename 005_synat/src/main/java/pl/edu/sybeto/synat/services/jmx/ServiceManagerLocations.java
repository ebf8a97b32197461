package pl.edu.sybeto.synat.services.jmx;

import java.util.Collection;

import javax.management.QueryExp;

/**
 * Tells the container where the managers of a service are besides its own beans: a query for
 * MBeans of the local server (or null) and managers on remote servers.
 */
public interface ServiceManagerLocations {

	QueryExp getLocalManagersQuery();

	/**
	 * Remote managers are listed one by one, not found by a query.
	 */
	Collection<? extends RemoteLocation> getRemoteLocations();
}
