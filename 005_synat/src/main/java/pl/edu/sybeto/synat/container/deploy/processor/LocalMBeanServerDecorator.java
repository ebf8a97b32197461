/*
 * Forwards the whole MBeanServer interface to one wrapped server and adds a single piece of state,
 * the set of names registered through this object. Only registerMBean and unregisterMBean update
 * that set. Queries, attribute access, invocation and listener calls pass through unchanged, so
 * they see every MBean of the wrapped server. The set is read through getLocallyRegisteredNames
 * while registration may still be going on, which is why it is a concurrent set.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.io.ObjectInputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.management.*;
import javax.management.loading.ClassLoaderRepository;

/**
 * An MBean server that hands every call on to the platform server and remembers the names
 * registered through it, so that the managers of one service can be listed.
 */
@SuppressWarnings("deprecation")
public class LocalMBeanServerDecorator implements MBeanServer {

	/**
	 * Every call is delegated to this server; the decorator keeps no MBeans of its own.
	 */
	private final MBeanServer server;

	/**
	 * A copy-on-write set lets readers iterate a snapshot while names are added or removed. Adding
	 * a name that is already present leaves a single entry.
	 */
	private final Set<ObjectName> locallyRegisteredNames = new CopyOnWriteArraySet<ObjectName>();

	public LocalMBeanServerDecorator(MBeanServer server) {
		this.server = server;
	}

	/**
	 * Returns the live set rather than a copy, so holders of it see later registrations and
	 * removals.
	 */
	public Set<ObjectName> getLocallyRegisteredNames() {
		return locallyRegisteredNames;
	}

	/**
	 * Each createMBean overload only forwards. The names of MBeans created this way are not added
	 * to the set.
	 */
	@Override
	public ObjectInstance createMBean(String a0, ObjectName a1) throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
		return server.createMBean(a0, a1);
	}

	@Override
	public ObjectInstance createMBean(String a0, ObjectName a1, ObjectName a2) throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
		return server.createMBean(a0, a1, a2);
	}

	@Override
	public ObjectInstance createMBean(String a0, ObjectName a1, Object[] a2, String[] a3) throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
		return server.createMBean(a0, a1, a2, a3);
	}

	@Override
	public ObjectInstance createMBean(String a0, ObjectName a1, ObjectName a2, Object[] a3, String[] a4) throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
		return server.createMBean(a0, a1, a2, a3, a4);
	}

	@Override
	public ObjectInstance registerMBean(Object a0, ObjectName a1) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
		// If the wrapped server throws, nothing is recorded, so the set holds only successful
		// registrations.
		ObjectInstance instance = server.registerMBean(a0, a1);
		// Takes the name from the returned instance instead of a1. In JMX an MBean may choose or
		// change its own name during registration, and that returned name is the one it is
		// registered under.
		locallyRegisteredNames.add(instance.getObjectName());
		return instance;
	}

	@Override
	public void unregisterMBean(ObjectName a0) throws InstanceNotFoundException, MBeanRegistrationException {
		// The name is removed only after the wrapped server succeeds. If unregistering fails, the
		// name stays in the set.
		server.unregisterMBean(a0);
		// Also accepts names that were never registered here; removing them changes nothing.
		locallyRegisteredNames.remove(a0);
	}

	@Override
	public ObjectInstance getObjectInstance(ObjectName a0) throws InstanceNotFoundException {
		return server.getObjectInstance(a0);
	}

	@Override
	public Set<ObjectInstance> queryMBeans(ObjectName a0, QueryExp a1) {
		return server.queryMBeans(a0, a1);
	}

	@Override
	public Set<ObjectName> queryNames(ObjectName a0, QueryExp a1) {
		// Answers from the whole wrapped server rather than from the local set, so MBeans
		// registered by others are included.
		return server.queryNames(a0, a1);
	}

	@Override
	public boolean isRegistered(ObjectName a0) {
		// True for any MBean of the wrapped server, even when it was not registered through this
		// decorator.
		return server.isRegistered(a0);
	}

	@Override
	public Integer getMBeanCount() {
		return server.getMBeanCount();
	}

	@Override
	public Object getAttribute(ObjectName a0, String a1) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
		return server.getAttribute(a0, a1);
	}

	@Override
	public AttributeList getAttributes(ObjectName a0, String[] a1) throws InstanceNotFoundException, ReflectionException {
		return server.getAttributes(a0, a1);
	}

	@Override
	public void setAttribute(ObjectName a0, Attribute a1) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		server.setAttribute(a0, a1);
	}

	@Override
	public AttributeList setAttributes(ObjectName a0, AttributeList a1) throws InstanceNotFoundException, ReflectionException {
		return server.setAttributes(a0, a1);
	}

	@Override
	public Object invoke(ObjectName a0, String a1, Object[] a2, String[] a3) throws InstanceNotFoundException, MBeanException, ReflectionException {
		return server.invoke(a0, a1, a2, a3);
	}

	@Override
	public String getDefaultDomain() {
		return server.getDefaultDomain();
	}

	@Override
	public String[] getDomains() {
		return server.getDomains();
	}

	@Override
	public void addNotificationListener(ObjectName a0, NotificationListener a1, NotificationFilter a2, Object a3) throws InstanceNotFoundException {
		// Listener registration and removal keep no local record; listeners live on the wrapped
		// server.
		server.addNotificationListener(a0, a1, a2, a3);
	}

	@Override
	public void addNotificationListener(ObjectName a0, ObjectName a1, NotificationFilter a2, Object a3) throws InstanceNotFoundException {
		server.addNotificationListener(a0, a1, a2, a3);
	}

	@Override
	public void removeNotificationListener(ObjectName a0, ObjectName a1) throws InstanceNotFoundException, ListenerNotFoundException {
		server.removeNotificationListener(a0, a1);
	}

	@Override
	public void removeNotificationListener(ObjectName a0, ObjectName a1, NotificationFilter a2, Object a3) throws InstanceNotFoundException, ListenerNotFoundException {
		server.removeNotificationListener(a0, a1, a2, a3);
	}

	@Override
	public void removeNotificationListener(ObjectName a0, NotificationListener a1) throws InstanceNotFoundException, ListenerNotFoundException {
		server.removeNotificationListener(a0, a1);
	}

	@Override
	public void removeNotificationListener(ObjectName a0, NotificationListener a1, NotificationFilter a2, Object a3) throws InstanceNotFoundException, ListenerNotFoundException {
		server.removeNotificationListener(a0, a1, a2, a3);
	}

	@Override
	public MBeanInfo getMBeanInfo(ObjectName a0) throws InstanceNotFoundException, IntrospectionException, ReflectionException {
		return server.getMBeanInfo(a0);
	}

	@Override
	public boolean isInstanceOf(ObjectName a0, String a1) throws InstanceNotFoundException {
		return server.isInstanceOf(a0, a1);
	}

	@Override
	public Object instantiate(String a0) throws ReflectionException, MBeanException {
		return server.instantiate(a0);
	}

	@Override
	public Object instantiate(String a0, ObjectName a1) throws ReflectionException, MBeanException, InstanceNotFoundException {
		return server.instantiate(a0, a1);
	}

	@Override
	public Object instantiate(String a0, Object[] a1, String[] a2) throws ReflectionException, MBeanException {
		return server.instantiate(a0, a1, a2);
	}

	@Override
	public Object instantiate(String a0, ObjectName a1, Object[] a2, String[] a3) throws ReflectionException, MBeanException, InstanceNotFoundException {
		return server.instantiate(a0, a1, a2, a3);
	}

	@Deprecated
	@Override
	public ObjectInputStream deserialize(ObjectName a0, byte[] a1) throws InstanceNotFoundException, OperationsException {
		// The deprecated deserialize overloads are forwarded as they are. The class-level
		// SuppressWarnings keeps their deprecation warnings quiet.
		return server.deserialize(a0, a1);
	}

	@Deprecated
	@Override
	public ObjectInputStream deserialize(String a0, byte[] a1) throws OperationsException, ReflectionException {
		return server.deserialize(a0, a1);
	}

	@Deprecated
	@Override
	public ObjectInputStream deserialize(String a0, ObjectName a1, byte[] a2) throws InstanceNotFoundException, OperationsException, ReflectionException {
		return server.deserialize(a0, a1, a2);
	}

	@Override
	public ClassLoader getClassLoaderFor(ObjectName a0) throws InstanceNotFoundException {
		return server.getClassLoaderFor(a0);
	}

	@Override
	public ClassLoader getClassLoader(ObjectName a0) throws InstanceNotFoundException {
		return server.getClassLoader(a0);
	}

	@Override
	public ClassLoaderRepository getClassLoaderRepository() {
		// Class loading lookups also come from the wrapped server, unchanged.
		return server.getClassLoaderRepository();
	}
}
