/*
 * Loads manager-client.xml, looks up the registry manager facade and a ServiceManagerHelper, and
 * prints what the registry knows. This covers every registered service and the bundle and service
 * definitions of the container that hosts Store@TestContainer. For each service it also covers the
 * deployment, definition, manager descriptors, and the operations, attributes and attribute values
 * of each manager's MBean. Any exception escaping printInfo is logged once, and the context is
 * closed after a 10 second wait.
 */
package pl.edu.sybeto.synat.sdk.cm;

import java.util.Collection;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.connector.registry.RegistryManagerFacade;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;

public class RegistryManagerClient {
    private static final Logger logger = LoggerFactory.getLogger(RegistryManagerClient.class);

    /**
     * With false, the do-while runs printInfo exactly once; true would repeat it until an
     * exception escapes.
     */
    private static final boolean INFINITE_LOOP = false;

    public static void main(String[] args) {
        ClassPathXmlApplicationContext applicationContext = //
                new ClassPathXmlApplicationContext("manager-client.xml");
        // The facade bean is cast to the RegistryManager interface, so the bean must implement it.
        // Otherwise a ClassCastException is thrown here, outside the try block.
        RegistryManager registryManager = (RegistryManager) applicationContext.getBean(RegistryManagerFacade.class);
        ServiceManagerHelper serviceManagerHelper = applicationContext
                .getBean(ServiceManagerHelper.class);

        try {
            do {
                printInfo(registryManager, serviceManagerHelper);
            } while (INFINITE_LOOP);
        } catch (Exception e) {
            logger.error("Exception while retrieving info {}", e.getMessage(), e);
        }

        // This wait runs whether or not printInfo failed; an interrupt only shortens it.
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
        }
        applicationContext.close();
    }

    /**
     * All container lookups go through the manager found for Store@TestContainer, so deployment
     * and definition details for every listed service come from that one container.
     */
    private static void printInfo(RegistryManager registryManager, ServiceManagerHelper serviceManagerHelper) {
        List<ServiceInformation> services = registryManager.findAllServices();

        // size is called without a null check, so findAllServices must return a list, which may be
        // empty.
        System.out.println("services.size=" + services.size());
        for (ServiceInformation serviceInformation : services) {
            System.out.println("serviceInformation=" + serviceInformation);
        }

        registryManager.findServiceManagerDescriptorById("Store@TestContainer");
        ContainerManager containerManager = serviceManagerHelper.findContainerManagerByServiceId("Store@TestContainer");

        Collection<BundleDefinition> bundles = containerManager.findAllBundleDefinitions();
        for (BundleDefinition bundleDefinition : bundles) {
            System.out.println("bundleDefinition = " + bundleDefinition);
            List<ServiceDefinition> serviceDefinitions = bundleDefinition.getServiceDefinitions();
            for (ServiceDefinition serviceDefinition : serviceDefinitions) {
                System.out.println("serive: " + serviceDefinition);
            }
        }

        printServicesDeploymentDetails(serviceManagerHelper, services, containerManager);

    }

    /**
     * For each service, looks up the deployment and definition by the plain service id and logs
     * them together with the raw manager descriptor array, then inspects each manager. An
     * exception here is not caught, so it ends printInfo for all remaining services.
     */
    private static void printServicesDeploymentDetails(ServiceManagerHelper serviceManagerHelper,
            List<ServiceInformation> services, ContainerManager containerManager) {
        for (ServiceInformation serviceInformation : services) {
            String serviceId = serviceInformation.getDescriptor().getServiceId();
            ServiceDeployment serviceDeployment = containerManager.getServiceDeploymentByServiceId(serviceId);
            logger.info("ServiceDeployment for {}:{}", serviceId, serviceDeployment);
            ServiceDefinition serviceDefinition = containerManager.getServiceDefinitionByServiceId(serviceId);
            logger.info("ServiceDefinition for {}:{}", serviceId, serviceDefinition);

            logger.info("ServiceManagers for {}:{}", serviceId, serviceInformation.getManagerDescriptors());
            printManagersDetails(serviceInformation, serviceManagerHelper);
        }

    }

    private static void printManagersDetails(ServiceInformation serviceInformation,
            ServiceManagerHelper serviceManagerHelper) {
        // MBeans are looked up by global id and manager type, not by the plain service id used
        // above.
        String serviceGlobalId = serviceInformation.getDescriptor().getGlobalId();
        ServiceManagerDescriptor[] managerDescriptors = serviceInformation.getManagerDescriptors();

        for (ServiceManagerDescriptor serviceManagerDescriptor : managerDescriptors) {
            String managerType = serviceManagerDescriptor.getManagerType();
            // A failure getting the MBean info skips only this manager; the next descriptor is
            // still tried.
            try {
                MBeanInfo mbeanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
                MBeanOperationInfo[] operations = mbeanInfo.getOperations();
                logger.info("MBean type={} [{}]: {}", new Object[] { managerType, mbeanInfo.getClassName(),
                        mbeanInfo.getDescription() });
                for (MBeanOperationInfo mBeanOperationInfo : operations) {
                    logger.info("Operation [{}]: {}", mBeanOperationInfo.getName(), mBeanOperationInfo.getDescription());
                }
                MBeanAttributeInfo[] attributes = mbeanInfo.getAttributes();
                for (MBeanAttributeInfo mBeanAttributeInfo : attributes) {
                    logger.info("Attribute [{}]: {}", mBeanAttributeInfo.getName(),
                            mBeanAttributeInfo.getDescription());
                    // Each attribute value is read separately, so an unreadable attribute logs a
                    // warning with its name and the loop goes on to the next attribute.
                    try {
                        Object value = serviceManagerHelper.getManagerAttribute(serviceGlobalId, managerType,
                                mBeanAttributeInfo.getName());
                        logger.info("value : {}", value);
                    } catch (Exception e) {
                        logger.warn("Exception when receiving agrument {}", mBeanAttributeInfo.getName());
                    }
                }
            } catch (Exception e) {
                logger.warn("Exception while retrieving mbeaninfo: {}, {}", serviceGlobalId, managerType);
            }
        }

    }


}
