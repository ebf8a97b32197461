package pl.edu.sybeto.synat.services.jmx;

/**
 * Creates one extra MBean for every service the container registers, with its bean key.
 */
public interface ServiceMBeanFactory {

	/**
	 * Returns null when the service gets no MBean.
	 */
	Object createMBean(String baseIdentifier);

	/**
	 * The key for naming the MBean created for that service.
	 */
	String prepareName(String baseIdentifier);
}
