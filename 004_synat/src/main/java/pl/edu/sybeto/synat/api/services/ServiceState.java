package pl.edu.sybeto.synat.api.services;

/**
 * State of a deployed service.
 */
public enum ServiceState {
	/**
	 * STOPPED_ERROR marks a service that stopped because of an error, as distinct from STOPPED.
	 */
	STARTING, STARTED, STOPPED, STOPPED_ERROR
}
