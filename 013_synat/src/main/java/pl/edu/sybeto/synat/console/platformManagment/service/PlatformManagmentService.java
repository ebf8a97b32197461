/*
 * Platform management operations for the console: paging and sorting services, listing a service's
 * managers and each manager's attributes and operations, looking up single ones, invoking an
 * operation and starting monitors on an operation or an attribute. Services are addressed by
 * global id and managers by type.
 */
package pl.edu.sybeto.synat.console.platformManagment.service;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.console.platformManagment.model.AttributeDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.MonitorOptions;
import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceManagerDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceSortField;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagementOperationDetails;

/**
 * Platform management: services of the registry, their managers, attributes, operations and
 * monitors.
 */
public interface PlatformManagmentService {

	/**
	 * first is the offset and count the page size, as the containers controller passes firstResult
	 * and maxResults; the overload below has no container filter.
	 */
	CountableResult<ServiceDetails> listServices(String containerName, int first, int count, ServiceSortField sortBy, boolean ascending);

	CountableResult<ServiceDetails> listServices(int first, int count, ServiceSortField sortBy, boolean ascending);

	CountableResult<ServiceManagerDetails> listServiceManagers(String serviceGlobalId);

	CountableResult<AttributeDetails> listServiceManagerAttributes(String serviceGlobalId, String managerType);

	OperationDetails getServiceManagerOperation(String serviceGlobalId, String managerType, String operationName);

	/**
	 * signature is the comma-joined list of parameter types; this declares ClassNotFoundException,
	 * which OperationUtils.resolveSignature throws for a type name that does not resolve.
	 */
	OperationDetails getServiceManagerOperation(String serviceGlobalId, String managerType, String operationName, String signature) throws ClassNotFoundException;

	AttributeDetails getServiceManagerAttribute(String serviceGlobalId, String managerType, String attributeName);

	CountableResult<OperationDetails> listServiceManagerOperations(String serviceGlobalId, String managerType);

	String getManagerDescription(String serviceGlobalId, String managerType);

	/**
	 * Returns the result as text; ManagementOperationExecutor calls this on a worker thread and
	 * stores a null return as empty output.
	 */
	String invokeOperation(ManagementOperationDetails operationData);

	void startMonitoringOperation(String serviceGlobalId, String managerType, String operationName, OperationDetails operation, MonitorOptions monitorOptions);

	void startMonitoringAttribute(String serviceGlobalId, String managerType, String attributeName, MonitorOptions monitorOptions);
}
