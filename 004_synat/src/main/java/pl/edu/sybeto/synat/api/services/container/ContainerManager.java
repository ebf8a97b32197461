/*
 * Contract for administering one container's services. It deploys, undeploys and redeploys
 * services by id, and acts on a service's resources. It also reads deployments, definitions,
 * container status and statistics, both last and global, per service or as summaries.
 */
package pl.edu.sybeto.synat.api.services.container;

import pl.edu.sybeto.synat.api.services.ServiceManager;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;

/**
 * Manages the services deployed in one service container.
 */
public interface ContainerManager extends ServiceManager {

	/**
	 * The outcome is reported in the returned DeploymentResult, whose failure form carries an
	 * error description.
	 */
	DeploymentResult deployNewService(ServiceDeployment deployment);

	boolean undeployService(String serviceId);

	/**
	 * @throws pl.edu.sybeto.synat.api.services.container.exception.ServiceInstanceNotFoundException
	 *             when no service of this id is deployed
	 */
	DeploymentResult redeployService(String serviceId);

	/**
	 * Applies the given ResourceAction to the resources of the service with this id.
	 */
	void manageResource(String serviceId, ResourceAction action);

	Collection<BundleDefinition> findAllBundleDefinitions();

	ServiceDeployment getServiceDeploymentByServiceId(String serviceId);

	ServiceDefinition getServiceDefinitionByServiceId(String serviceId);

	ServiceStatistic getLastStatisticByServiceId(String serviceId);

	ServiceStatistic getGlobalStatisticByServiceId(String serviceId);

	ContainerStatus getContainerStatus();

	boolean restartContainer();

	/**
	 * Array counterparts of the per-service last and global statistic getters above.
	 */
	ServiceStatistic[] readLastStatisticSummary();

	ServiceStatistic[] readGlobalStatisticSummary();
}
