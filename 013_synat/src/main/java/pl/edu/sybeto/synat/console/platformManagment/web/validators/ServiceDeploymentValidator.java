/*
 * Validates a ServiceDeployment against the one ServiceDefinition it was built with. It first
 * requires a non-blank serviceId, then walks the definition's properties, collecting their names
 * and rejecting each required one whose value is missing or empty. With checkStructure set, it
 * also rejects a definition id that differs from this definition's and any set property the
 * definition doesn't declare. Every property and definition error is a global error on the Errors
 * object, not a field error.
 */
package pl.edu.sybeto.synat.console.platformManagment.web.validators;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceProperty;

/**
 * Checks a service deployment against its definition: a service id, and a value for every required
 * property. A deployment typed as text (XML, JSON) must also name this definition and set only the
 * properties the definition declares.
 */
public class ServiceDeploymentValidator implements Validator {

	private final ServiceDefinition serviceDefinition;

	/**
	 * When true, validate runs the definition-id and unknown-property checks on top of the
	 * serviceId and required-value checks.
	 */
	private final boolean checkStructure;

	public ServiceDeploymentValidator(ServiceDefinition serviceDefinition, boolean checkStructure) {
		this.serviceDefinition = serviceDefinition;
		this.checkStructure = checkStructure;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return ServiceDeployment.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ServiceDeployment deployment = (ServiceDeployment) target;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "serviceId", "serviceDeployment.serviceId.empty", "Service id is required");
		// A deployment without a service instance is treated like one with no properties, so each
		// required property is then reported missing.
		Map<String, String> properties = deployment.getServiceInstance() == null ? null : deployment.getServiceInstance().getProperties();
		// The loop below fills this set and only the structure check reads it, so the loop must
		// run first even when no property is required.
		Set<String> known = new HashSet<String>();
		if (serviceDefinition.getProperties() != null) {
			for (ServiceProperty property : serviceDefinition.getProperties()) {
				known.add(property.getName());
				// StringUtils.isEmpty treats null and "" as missing but not whitespace, so a
				// required value of " " passes.
				if (property.isRequired() && (properties == null || StringUtils.isEmpty(properties.get(property.getName())))) {
					errors.reject("serviceDeployment.property.required", new Object[] { property.getName() }, "Property " + property.getName() + " is required");
				}
			}
		}
		if (checkStructure) {
			// StringUtils.equals is null-safe: two null ids match, and a null on just one side is
			// rejected.
			if (!StringUtils.equals(deployment.getServiceDefinitionId(), serviceDefinition.getServiceDefinitionId())) {
				errors.reject("serviceDeployment.definition.wrong", new Object[] { deployment.getServiceDefinitionId() }, "Service definition must be " + serviceDefinition.getServiceDefinitionId());
			}
			if (properties != null) {
				// Each undeclared name gets its own error; for example, properties {url, foo}
				// against a definition declaring only url reject foo once.
				for (String name : properties.keySet()) {
					if (!known.contains(name)) {
						errors.reject("serviceDeployment.property.unknown", new Object[] { name }, "Unknown property " + name);
					}
				}
			}
		}
	}
}
