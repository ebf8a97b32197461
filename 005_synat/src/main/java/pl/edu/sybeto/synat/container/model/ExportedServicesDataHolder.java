package pl.edu.sybeto.synat.container.model;

/**
 * Data holder for services exported to network
 * 
 *
 */
public interface ExportedServicesDataHolder {

	/**
	 * Saves result of exporting service to network
	 * @param serviceId
	 * @param connectionDeploymentResult
	 */
	void addNewConnectionDeploymentResult(String serviceId, InternalConnectionDeploymentResult connectionDeploymentResult);

	
	/**
	 * Returns deployment result or null.
	 * @param serviceId
	 * @param protocol
	 * @return
	 */
	InternalConnectionDeploymentResult getConnectionDeploymentResult(String serviceId, String protocol);
	

	
}
