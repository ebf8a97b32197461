package pl.edu.sybeto.synat.api.services;

import pl.edu.sybeto.synat.common.ResourcesValidationResult;

/**
 * Service which uses persistent resources (schemas, collections...) managed by the container.
 */
public interface ServiceResourceLifecycleAware {

	/**
	 * This reports whether the service's persistent resources exist and match what the service
	 * expects.
	 */
	ResourcesValidationResult validateResources();

	void initializeResources();

	void upgradeResources();

	void dropResources();
}
