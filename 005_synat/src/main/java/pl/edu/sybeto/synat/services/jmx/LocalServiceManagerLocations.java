package pl.edu.sybeto.synat.services.jmx;

import java.util.Collection;
import java.util.Collections;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Managers of the local MBean server named by an object name pattern (e.g. the platform's
 * "java.lang:type=OperatingSystem"), none on remote servers. Such a manager's type is the key
 * property list of its name ("type=OperatingSystem").
 */
public class LocalServiceManagerLocations implements ServiceManagerLocations {

	private final ObjectName query;

	public LocalServiceManagerLocations(String objectNamePattern) throws MalformedObjectNameException {
		this.query = new ObjectName(objectNamePattern);
	}

	@Override
	public QueryExp getLocalManagersQuery() {
		return query;
	}

	@Override
	public Collection<? extends RemoteLocation> getRemoteLocations() {
		return Collections.emptyList();
	}
}
