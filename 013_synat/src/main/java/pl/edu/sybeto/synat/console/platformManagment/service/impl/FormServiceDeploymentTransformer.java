/*
 * Builds a ServiceDeployment from the parameters of a submitted HTTP form, relying on fixed
 * parameter names. retrieveServiceDeployment copies the plain fields directly. It delegates to
 * processServiceInstance for "property_"-prefixed parameters and to processProtocols for each
 * known protocol that was selected in the form. processProtocols in turn calls
 * processProtocolProperties to gather that protocol's numbered key/value rows. transform hands its
 * argument back unchanged.
 */
package pl.edu.sybeto.synat.console.platformManagment.service.impl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInstance;
import pl.edu.sybeto.synat.console.platformManagment.service.ServiceDeploymentTransformer;
import pl.edu.sybeto.synat.services.registry.ServiceRegistryConstants;

/**
 * Transformer form request to deployment (ServiceDeployment object.)
 * It is assumed that names of parameters are know.
 * 
 */
public class FormServiceDeploymentTransformer implements ServiceDeploymentTransformer {
	
	private Logger logger = LoggerFactory.getLogger(FormServiceDeploymentTransformer.class);

	@Override
	public ServiceDeployment retrieveServiceDeployment(HttpServletRequest request) {
		
		ServiceDeployment deployment = new ServiceDeployment();
		
		deployment.setServiceId(request.getParameter("serviceId"));
		deployment.setBundleId(request.getParameter("bundleId"));
		deployment.setServiceDefinitionId(request.getParameter("serviceDefinitionId"));
		deployment.setServiceInstance(processServiceInstance(request));
		deployment.setServiceAccesses(processProtocols(request));
		// Integer.parseInt throws NumberFormatException when servicePriority is absent or not a
		// number, so the whole retrieval fails rather than using a default.
		deployment.setServicePriority(Integer.parseInt(request.getParameter("servicePriority")));
		
		return deployment;
	}
	
	private ServiceInstance processServiceInstance(HttpServletRequest request) {
		ServiceInstance serviceInstance = new ServiceInstance();
		
		// Only the presence of the parameter counts: any value, even an empty one, makes the
		// instance local.
		serviceInstance.setLocalService(request.getParameter("localService") != null);
		serviceInstance.setProperties(new HashMap<String, String>());
		
		Enumeration<String> paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName = paramNames.nextElement();
			if (paramName.startsWith("property_")) {
				// The prefix is stripped to get the property key; for example
				// "property_timeout=30" becomes timeout -> 30.
				String propertyName = paramName.substring("property_".length());
				String propertyValue = request.getParameter(paramName);
				
				serviceInstance.getProperties().put(propertyName, propertyValue);
			}
		}
		
		return serviceInstance;
	}
	
	private List<ServiceAccess> processProtocols(HttpServletRequest request) {
		List<ServiceAccess> serviceAccess = new LinkedList<ServiceAccess>();
		
		// Only protocols named in ALL_KNOWN_SERVICE_PROTOCOLS are checked, in that constant's
		// order; a protocol_ parameter for any other name is ignored.
		for (String availableProtocol : ServiceRegistryConstants.ALL_KNOWN_SERVICE_PROTOCOLS) {
			if (request.getParameter("protocol_" + availableProtocol) != null) {
				ServiceAccess protocolAccess = new ServiceAccess();
				protocolAccess.setProtocol(availableProtocol);
				protocolAccess.setProperties(processProtocolProperties(request, availableProtocol));
				
				serviceAccess.add(protocolAccess);
			}
		}
		
		
		return serviceAccess;
	}
	
	public static Map<String, String> processProtocolProperties(HttpServletRequest request, String protocol) {
		Map<String, String> properties = new HashMap<String, String>();
		
		int i = 0;
		
		// Rows are read by index from 0 and stop at the first missing key parameter. For protocol
		// "http", rows 0, 1 and 3 yield only rows 0 and 1, because protocol_http_key_2 is missing
		// and ends the loop.
		for (String propertyKey = request.getParameter("protocol_" + protocol + "_key_" + i); propertyKey != null; propertyKey = request.getParameter("protocol_" + protocol + "_key_" + i)) {
			String propertyValue = request.getParameter("protocol_" + protocol + "_value_" + i);
			
			// A row with an empty key or value is skipped but still advances the index, so a blank
			// row does not end the loop. A repeated key overwrites the earlier value.
			if (StringUtils.isNotEmpty(propertyKey) && StringUtils.isNotEmpty(propertyValue)) {
				properties.put(propertyKey, propertyValue);
			}
			
			i++;
		}

		return properties;
	}

	@Override
	public Object transform(ServiceDeployment serviceDeployment) {
		return serviceDeployment;
	}

}
