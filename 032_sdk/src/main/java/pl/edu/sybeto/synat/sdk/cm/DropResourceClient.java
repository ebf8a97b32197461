/*
 * Builds REST clients for a container's manager endpoint and its service-container endpoint. It
 * lists the services the container reports and, for each one, asks the manager to initialize and
 * then drop its resource. Both clients share one base URL, and each gets its own RestTemplate.
 */
package pl.edu.sybeto.synat.sdk.cm;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.rest.ContainerManagerRestClient;
import pl.edu.sybeto.synat.api.services.rest.ServiceContainerRestClient;
import pl.edu.sybeto.synat.services.remoting.api.http.ServiceRestClient;

/**
 * Talks to a container over REST at the base URL of the system property containerUrl (default the
 * README's container) and drops the resource of every service it reports.
 */
public class DropResourceClient {
	/**
	 * Read once when the class loads, so the property must be set before then, for example with
	 * -DcontainerUrl on the command line.
	 */
	private static final String BASE_URL = System.getProperty("containerUrl", "http://localhost:8180");
    private static final Logger logger = LoggerFactory.getLogger(DropResourceClient.class);
	
	
	public ContainerManager getContainerManager(){
		ContainerManagerRestClient managerRestClient = new ContainerManagerRestClient();
		initRestClient(managerRestClient);
		return managerRestClient;		
	}
	
	/**
	 * Shared by both getters; each call configures only the client passed in.
	 */
	private void initRestClient(ServiceRestClient restClient){
		restClient.setBaseUrl(BASE_URL);
		restClient.setRestTemplate(new RestTemplate());		
	}
	
	public ServiceContainer getServiceContainer(){
		ServiceContainerRestClient containerRestClient = new ServiceContainerRestClient();
		initRestClient(containerRestClient);
		return containerRestClient;		
	}	
	
	public static void main(String[] args) {
		DropResourceClient dropResourceClient = new DropResourceClient();		
		ContainerManager manager = dropResourceClient.getContainerManager();
		ServiceContainer serviceContainer = dropResourceClient.getServiceContainer();
		List<ServiceInformation> serviceInformations = serviceContainer.getContainerInformation()
				.getServiceInformations();
		// A null list, like an empty one, means nothing is dropped and main ends quietly.
		if(serviceInformations!=null){
			for(ServiceInformation serviceInformation : serviceInformations){
				ServiceDescriptor serviceDescriptor = serviceInformation.getDescriptor();
				String serviceId = serviceDescriptor.getServiceId();
				logger.info("Droping resource for {}",serviceId);
				try{
					// INITIALIZE is sent before DROP for each service. If either call throws, the
					// error is logged with the service id and the loop moves on to the next
					// service, so one failure does not stop the rest.
					manager.manageResource(serviceId, ResourceAction.INITIALIZE);
					manager.manageResource(serviceId, ResourceAction.DROP);
				}catch(Exception e){
					logger.error("Error while dropping resource [{}] ",serviceId,e);
				}
			}
			
		}
		
		
	}
}
