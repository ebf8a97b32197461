package pl.edu.sybeto.synat.console.platformManagment.service;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;

/**
 * Reads a service deployment from an editor's request and gives it back in that editor's form
 * (form bean, XML or JSON text).
 */
public interface ServiceDeploymentTransformer {

	ServiceDeployment retrieveServiceDeployment(HttpServletRequest request);

	/**
	 * Gives the deployment back in this editor's own form, so it can be shown again for editing.
	 */
	Object transform(ServiceDeployment serviceDeployment);
}
