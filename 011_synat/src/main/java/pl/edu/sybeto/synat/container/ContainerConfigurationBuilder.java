/*
 * Builds a container XML configuration from a template resource. Only the settings a caller has
 * set are written over the template values. Callers set ports, a container name, default
 * properties or a broker URL, then call saveConfiguration. That call copies the changed
 * configuration into a new temp file and returns the file's path. When an RMI port is set it also
 * writes a one-entry service registry list to a second temp file and points the configuration at
 * it. cleanUp deletes the files it created.
 */
package pl.edu.sybeto.synat.container;

import com.google.common.io.Files;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.apache.commons.configuration.AbstractHierarchicalFileConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptorList;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;

/**
 * {@link ContainerConfigurationBuilder} helps you with create configuration
 * file with custom versions: http port, rmi port, rmi client port,
 * RegistryRmiPort, default properties (addDefaultProperty to insert new default property),
 * container name.
 * File is only created on call of {@link #saveConfiguration(org.springframework.core.io.Resource)})
 *
 */
public class ContainerConfigurationBuilder {
	
	private static final Logger logger = LoggerFactory.getLogger(ContainerConfigurationBuilder.class);

	/**
	 * A null port means the template value is kept, because saveConfiguration overrides only the
	 * settings that are non-null.
	 */
	private Integer httpPort;
	private Integer rmiPort;
	private Integer rmiClientPort;
	private Integer registryRmiPort;
	private String containerName;
	/**
	 * These are kept so cleanUp can delete them. Each saveConfiguration or setBrokerUrl call
	 * replaces the reference, so earlier files and dirs are left to deleteOnExit.
	 */
	private File createdConfigurationFile;
	private File containerListFile;
	private final Map<String, String> defaultProperties = new HashMap<String, String>();
	private File brokerDir;
	
	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}
	
	public void setRmiPort(Integer rmiPort) {
		this.rmiPort = rmiPort;
	}

	public void setRmiClientPort(Integer rmiClientPort) {
		this.rmiClientPort = rmiClientPort;
	}
	
	/**
	 * Setting registry rmi port to different value that usuall rmiserver port
	 * could be usefull when we have server, and his rmi port is same as his serviceContainer rmi port (that is not the best configuration),
	 * but in some tests, we want to use diffent port for serviceContainer (to test clients that has registered on different port.
	 * 
	 * @param registryRmiPort
	 */
	
	public void setRegistryRmiPort(Integer registryRmiPort) {
		this.registryRmiPort = registryRmiPort;
	}
	
	/**
	 * A repeated key replaces the earlier value. Nothing is written until saveConfiguration runs.
	 */
	public void addDefaultProperty(String key, String value) {
		defaultProperties.put(key, value);
	}
	
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
	
	/**
	 * Failures are logged as warnings, not thrown. File.delete removes a directory only when it is
	 * empty, so brokerDir stays if anything was written into it.
	 */
	public void cleanUp() {
		if (createdConfigurationFile != null) {
			if(!createdConfigurationFile.delete()){
				logger.warn("Cannot delete file: " + createdConfigurationFile.getAbsolutePath());
			}
		}
		if (containerListFile != null) {
			if(!containerListFile.delete()){
				logger.warn("Cannot delete " + containerListFile.getAbsolutePath());
			}
		}
		if(brokerDir != null){
			if(!brokerDir.delete()){
				logger.warn("Cannot delete " + brokerDir.getAbsolutePath());
			}
		}
	}
	
	public String saveConfiguration(Resource resource)  throws Exception {
		ConfigurationFactoryOaccXml configurationFactory = new ConfigurationFactoryOaccXml(resource);
		
		// The registry list holds the container's RMI location, so it is generated only when
		// rmiPort is known.
		if (rmiPort != null) {
			changeRmiPort(configurationFactory);
			createContainerList(configurationFactory);
		}

		if(rmiClientPort != null){
			changeRmiClientPort(configurationFactory);
		}
		
		if (httpPort != null) {
			changeHttpPort(configurationFactory);
		}
		
		if(containerName != null){
			changeContainerName(configurationFactory);
		}
		
		if(defaultProperties != null){
			changeDefaultProperties(configurationFactory);
		}
		
		// Each call writes a new temp file. The returned absolute path is what callers hand on as
		// the configuration location.
		createdConfigurationFile = File.createTempFile("containerConfiguration", ".xml");
		createdConfigurationFile.deleteOnExit();
		configurationFactory.save(createdConfigurationFile);
		return createdConfigurationFile.getAbsolutePath();
	}
	
	private void changeDefaultProperties(ConfigurationFactoryOaccXml configurationFactory) {
		Set<Map.Entry<String, String>> entrySet = defaultProperties.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			// addProperty appends another value under the same key rather than replacing one, so
			// each entry becomes its own key=value element. HashMap iteration gives no fixed
			// order.
			configurationFactory.addProperty("container.deployment.default-property", entry.getKey() + "=" + entry.getValue());
		}
		
	}
	
	private void createContainerList(ConfigurationFactoryOaccXml configurationFactory) throws Exception {
		Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		marshaller.setClassesToBeBound(ServiceDescriptorList.class);
		marshaller.afterPropertiesSet();

		containerListFile = File.createTempFile("containerList", ".xml");
		containerListFile.deleteOnExit();
		String containerListPath = containerListFile.getAbsolutePath();
		// The registry is pointed at the list with a file: URL, which is "file:" followed by the
		// temp file's absolute path.
		configurationFactory.setProperty("serviceConfigurations.item.serviceRegistry.fileName", "file:" + containerListPath);

		ServiceDescriptorList containerList = createContainerListObject();
		marshaller.marshal(containerList, new StreamResult(containerListFile));
	}

	private ServiceDescriptorList createContainerListObject() {
		List<ServiceDescriptor> serviceDescriptors = new ArrayList<ServiceDescriptor>();
		ServiceDescriptorList descriptorList = new ServiceDescriptorList();
		descriptorList.setServiceDescriptors(serviceDescriptors);
		ServiceDescriptor serviceDescriptor = new ServiceDescriptor();
		serviceDescriptors.add(serviceDescriptor);
		String containerNameToUse;
		// Falls back to TestContainer when no name is set, so the list always has a service id.
		if(containerName == null){
			containerNameToUse = "TestContainer";
		} else {
			containerNameToUse = containerName;
		}
		serviceDescriptor.setServiceId(containerNameToUse);

		URI uri = URI.create("rmi://127.0.0.1:" + rmiPort + "/platform-serviceContainer");
		ConnectionDescriptor connectionDescriptor = new ConnectionDescriptor(uri, "rmi", Collections.emptyMap());
		serviceDescriptor.setServiceLocations(Collections.<ConnectionDescriptor>singletonList(connectionDescriptor));
		return descriptorList;
	}
	
	private void changeContainerName(ConfigurationFactoryOaccXml configurationFactory){
		configurationFactory.setProperty("container.name", containerName);
	}
	
	private void changeRmiPort(ConfigurationFactoryOaccXml configurationFactory) {
		configurationFactory.setProperty("container.export.remote.rmiRegistryPort", rmiPort);
		// For example, rmiPort 1999 with registryRmiPort 2005 exports on 1999 and writes 2005 as
		// the registry port. With registryRmiPort null, both are 1999.
		if(registryRmiPort == null){
			configurationFactory.setProperty( "registry.rmiRegistryPort", rmiPort);
		} else {
			configurationFactory.setProperty( "registry.rmiRegistryPort", registryRmiPort);
		}
	}
	
	
	private void changeHttpPort(ConfigurationFactoryOaccXml configurationFactory) {
		configurationFactory.setProperty("container.export.remote.httpPort", httpPort);
	}

	/**
	 * Besides the URL, this points the broker data directory at a fresh temp dir. Each call
	 * creates another dir, and only the newest is tracked for cleanUp.
	 */
	public void setBrokerUrl(String url) {
		addDefaultProperty("platform.jms.broker.service.brokerUrl", url);
		brokerDir = Files.createTempDir();
		brokerDir.deleteOnExit();
		addDefaultProperty("platform.jms.broker.service.dataDirectory", brokerDir.getAbsolutePath());
	}

	/**
	 * Takes any hierarchical file configuration. ConfigurationFactoryOaccXml qualifies, since
	 * saveConfiguration passes one in.
	 */
	public void changeRmiClientPort(AbstractHierarchicalFileConfiguration configurationFactory) {
		configurationFactory.setProperty("container.export.remote.rmiClientPort", rmiClientPort);
	}
	
	
}
