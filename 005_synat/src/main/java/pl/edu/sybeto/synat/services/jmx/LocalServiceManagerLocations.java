package pl.edu.sybeto.synat.services.jmx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.Query;
import javax.management.QueryExp;

/**
 * Managers on the local MBean server named by their object names (or patterns), e.g. the platform's
 * java.lang:type=Memory as a manager of the container; no remote ones.
 */
public class LocalServiceManagerLocations implements ServiceManagerLocations {

	private List<String> objectNames = new ArrayList<String>();

	public void setObjectNames(List<String> objectNames) {
		this.objectNames = objectNames;
	}

	@Override
	public QueryExp getLocalManagersQuery() {
		// Stays null when no names are set, which the interface reads as no local managers.
		QueryExp query = null;
		for (String objectName : objectNames) {
			try {
				ObjectName name = new ObjectName(objectName);
				// An ObjectName is itself a QueryExp; the names are ORed, so an MBean matching any
				// one name or pattern is a manager.
				query = query == null ? name : Query.or(query, name);
			} catch (MalformedObjectNameException e) {
				// One malformed name fails the whole query rather than being skipped.
				throw new IllegalArgumentException(objectName, e);
			}
		}
		return query;
	}

	@Override
	public Collection<? extends RemoteLocation> getRemoteLocations() {
		return Collections.emptyList();
	}
}
