package pl.edu.sybeto.synat.container.deploy.builder;

import java.util.List;

import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;

/**
 * The source of the factories that create services from their definitions.
 */
public interface ServiceFactoryContext {

	/**
	 * Every factory on offer; the lookup below must match exactly one of them.
	 */
	List<SpringContextServiceFactory> getServiceFactories();

	/**
	 * Throws ServiceCreationException when no single factory matches.
	 */
	SpringContextServiceFactory getServiceFactory(String bundleId, String serviceDefinitionId);
}
