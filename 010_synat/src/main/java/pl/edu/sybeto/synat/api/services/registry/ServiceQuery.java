package pl.edu.sybeto.synat.api.services.registry;

import java.io.Serializable;

/**
 * A query for services in the registry.
 */
public class ServiceQuery implements Serializable {

	/**
	 * Carries no criteria, so every instance has the same content.
	 */
	private static final long serialVersionUID = 1L;
}
