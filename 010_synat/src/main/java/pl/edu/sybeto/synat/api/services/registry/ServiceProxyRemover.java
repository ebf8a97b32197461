package pl.edu.sybeto.synat.api.services.registry;

/**
 * Frees what a service proxy holds (connections, listeners) once the proxy is dropped.
 */
public interface ServiceProxyRemover {

	/**
	 * ServiceProxy only holds the remover; nothing in it calls this.
	 */
	void removeServiceProxy();
}
