/*
 * Exports the manageable beans of a Spring context to JMX and describes where each one can be
 * reached. For each base identifier it keeps a decorator over the shared MBean server and one or
 * more Spring MBeanExporters, grouped by identifier so that destroyAllExportersById can tear down
 * one service and destroy can tear down the rest. Registration exports ServiceManager beans plus
 * an optional factory-made MBean, optionally auto-detects more, then turns local names and remote
 * locations into descriptors. initialize hands each service the domain that the later query
 * searches.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.ObjectName;
import javax.management.Query;
import javax.management.QueryExp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.assembler.MBeanInfoAssembler;
import org.springframework.jmx.export.naming.ObjectNamingStrategy;
import org.springframework.jmx.support.RegistrationPolicy;
import org.springframework.util.ClassUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import pl.edu.sybeto.synat.api.services.ServiceManager;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.services.jmx.RemoteLocation;
import pl.edu.sybeto.synat.services.jmx.ServiceMBeanFactory;
import pl.edu.sybeto.synat.services.jmx.ServiceManagerLocations;

/**
 * Registrator for service manager implementation and management
 * 
 *
 */
public class JmxServiceManagerRegistrator implements DisposableBean,ServiceManagerRegistrator {
    
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    
    private MBeanServer server;
    
    public void setServer(MBeanServer server) {
        this.server = server;
    }
    
    /**
     * Exporters grouped by base identifier; one identifier can hold two, the explicit-bean
     * exporter and the auto-detecting one.
     */
    private final MultiValueMap<String, MBeanExporter> allExporters = new LinkedMultiValueMap<String, MBeanExporter>();
    
    /**
     * Location written into descriptors of locally registered MBeans; it must parse as a URI,
     * because prepareDescriptor uses URI.create on it.
     */
    private String mBeanServerUrl;
    
    /**
     * Shared by every exporter to build MBean metadata; in auto-detect mode it also decides which
     * beans count as candidates.
     */
    private MBeanInfoAssembler assembler;
    
    /**
     * Optional; when set, it may add one extra MBean per identifier.
     */
    private ServiceMBeanFactory serviceMBeanFactory;
    
    public void setmBeanServerUrl(String mBeanServerUrl) {
        this.mBeanServerUrl = mBeanServerUrl;
    }

    public void setAssembler (MBeanInfoAssembler assembler) {
        this.assembler = assembler;
    }
    
    public void setServiceMBeanFactory(ServiceMBeanFactory factory) {
        this.serviceMBeanFactory = factory;
    }

    @Override
    public ServiceManagerDescriptor[] registerAllManagersFromContext(ApplicationContext context, String baseIdentifier, boolean onlyServiceManagers) {

        // getBeansOfType on a listable factory looks only at this context, not at its parents.
        Map<String, ServiceManager> managers = context.getBeansOfType(ServiceManager.class);
        // A fresh strategy per call records which object received each name, and the local
        // descriptor loop below reads that back.
        SynatServiceNamingStrategy namingStrategy = new SynatServiceNamingStrategy(baseIdentifier, server);
        // The decorator is cached per identifier and shared by every exporter created for it.
        LocalMBeanServerDecorator localServer = getLocalServer(baseIdentifier);
        registryByMap(context, baseIdentifier, managers, namingStrategy, localServer);
        
        
        // The auto-detecting exporter is stored as well, so destroyAllExportersById later
        // unregisters what it exported.
        if (onlyServiceManagers == false) {
            MBeanExporter exporter = createAutoDetectExporter(context.getClassLoader(), context, namingStrategy, localServer);
            allExporters.add(baseIdentifier, exporter);
        }
        
        Collection<RemoteLocation> remoteLocations = findAllRemoteLocations(context);
        
        // The query is null when the domain pattern could not be built and no
        // ServiceManagerLocations bean exists.
        QueryExp query = prepareQuery(baseIdentifier, context);
        
        Collection<ObjectName> locallyRegisteredNames = findAllLocallyRegistered(localServer, query);
        
        // The size is only a capacity hint; remote entries that fail are skipped, so the final
        // count can be lower.
        int expectedSize = locallyRegisteredNames.size() + remoteLocations.size();
        
        List<ServiceManagerDescriptor> managerDescriptors = new ArrayList<ServiceManagerDescriptor>(expectedSize);
        
        // prepare locally registered manager descriptors
        for (ObjectName objectName : locallyRegisteredNames) {
            // Names found only through the query were not assigned by this strategy and give null
            // here, so their type falls back to the key property list.
            Object object = namingStrategy.getManagedObjectByName(objectName);
            String managerType= findManagerType(objectName, object);
            managerDescriptors.add(prepareDescriptor(mBeanServerUrl, objectName, managerType));
        }
        
        
        // prepare remote registered manager descriptors
        for (RemoteLocation remoteLocation : remoteLocations) {
            try {
                // A remote identifier that is not a valid ObjectName, or a URL that URI.create
                // rejects, is logged and left out instead of failing the whole registration.
                ObjectName objectName = new ObjectName(remoteLocation.getIdentifier());
                managerDescriptors.add(prepareDescriptor(remoteLocation.getUrl(), objectName, remoteLocation.getType()));
            } catch (Exception e) {
                logger.warn("Exception while registering remote manager {}. Verify identifier.", remoteLocation, e);
            }
            
        }
        logger.info("Registered {} mBeans in {}", managerDescriptors.size(), baseIdentifier);
        
        // Descriptors come out with local entries first, then remote ones.
        return managerDescriptors.toArray(new ServiceManagerDescriptor[0]);
    }


    /**
     * Exports ServiceManager beans and any factory MBean through a single exporter; no exporter is
     * created when there is nothing to export.
     */
    private void registryByMap(ApplicationContext context, String baseIdentifier, Map<String, ServiceManager> managers,
            SynatServiceNamingStrategy namingStrategy, LocalMBeanServerDecorator localServer) {
        // Insertion order puts context managers before the factory MBean, and a factory key equal
        // to a bean name replaces that bean.
        Map<String, Object> beanMap = new LinkedHashMap<String, Object>();
        beanMap.putAll(managers);
        addMBeansFromFactory(baseIdentifier, beanMap);
        if (beanMap.size() > 0) {
            MBeanExporter exporter = createExporterWithBeans(context.getClassLoader(), beanMap, context, namingStrategy, localServer);
            allExporters.add(baseIdentifier, exporter);
        }
    }

    /**
     * Builds a pattern that matches every name in the identifier's own domain, e.g. "svc1_self_:*"
     * for identifier "svc1", and ORs it with each ServiceManagerLocations bean's local query.
     */
    private QueryExp prepareQuery(String baseIdentifier, ListableBeanFactory context) {
        String domain = getSelfDefinedMBeanDomain(baseIdentifier);
        
        QueryExp query = null;
        try {
            // If the identifier cannot form a valid domain, this throws; the query then starts
            // from the first location query, or stays null.
            query = new ObjectName(domain + ":*");
        } catch (Exception e) {
            logger.warn("Exception while defining query", e);
        }
        
        Map<String, ServiceManagerLocations> maps = context.getBeansOfType(ServiceManagerLocations.class);
        Collection<ServiceManagerLocations> serviceManagerLocations = maps.values();
        
        for (ServiceManagerLocations managerLocations : serviceManagerLocations) {
            QueryExp singleQuery = managerLocations.getLocalManagersQuery();
            if (query == null) {
                query = singleQuery;
            } else {
                query = Query.or(query, singleQuery);
            }
        }
        return query;
    }

    /**
     * Collects the remote locations of every ServiceManagerLocations bean, skipping beans that
     * return null.
     */
    private Collection<RemoteLocation> findAllRemoteLocations(ApplicationContext context) {
        Map<String, ServiceManagerLocations> maps = context.getBeansOfType(ServiceManagerLocations.class);
        
        Collection<RemoteLocation> locations = new ArrayList<RemoteLocation>();

        Collection<ServiceManagerLocations> serviceManagerLocations = maps.values();
        for (ServiceManagerLocations remoteServiceManagerLocations : serviceManagerLocations) {
            Collection<? extends RemoteLocation> remoteLocations = remoteServiceManagerLocations.getRemoteLocations();
            if (remoteLocations != null) {
                locations.addAll(remoteLocations);
            }
        }
        
        return locations;
    }

    /**
     * A set merges names found both by the query and by the decorator, so each name gives one
     * descriptor.
     */
    private Collection<ObjectName> findAllLocallyRegistered(LocalMBeanServerDecorator localServer, QueryExp query) {
        // find all registered names
        Set<ObjectName> allRegisteredNames = new HashSet<ObjectName>();
        
        if (query != null) {
            // A null name pattern matches all names, so only the query does the filtering.
            Set<ObjectName> queryResult = localServer.queryNames((ObjectName) null, query);
            allRegisteredNames.addAll(queryResult);
        }
        allRegisteredNames.addAll(localServer.getLocallyRegisteredNames());
        return allRegisteredNames;
    }

    private final Map<String, LocalMBeanServerDecorator> localServerMap = new HashMap<String, LocalMBeanServerDecorator>();
    
    // decorate server for getter ManagedObject for registered names
    private synchronized LocalMBeanServerDecorator getLocalServer(String baseIdentifier) {
        if (localServerMap.containsKey(baseIdentifier)) {
            return localServerMap.get(baseIdentifier);
        }
        LocalMBeanServerDecorator localServer = new LocalMBeanServerDecorator(server);
        localServerMap.put(baseIdentifier, localServer);
        return localServer;
    }

    private MBeanExporter createExporterWithBeans(ClassLoader classLoader, Map<String, Object> beanMaps, ApplicationContext context, ObjectNamingStrategy namingStrategy, LocalMBeanServerDecorator localServer) {
        return createExporter(classLoader, beanMaps, context, false, namingStrategy, localServer);
    }
    
    private MBeanExporter createAutoDetectExporter(ClassLoader classLoader, ApplicationContext context, ObjectNamingStrategy namingStrategy, LocalMBeanServerDecorator localServer) {
        return createExporter(classLoader, null, context, true, namingStrategy, localServer);
    }
    
    private void addMBeansFromFactory(String baseIdentifier, Map<String, Object> beanMap) {
        if (serviceMBeanFactory != null) {
            Object mBean = serviceMBeanFactory.createMBean(baseIdentifier);
            if (mBean != null) {
                String key = serviceMBeanFactory.prepareName(baseIdentifier);
                beanMap.put(key, mBean);
            }
        }
    }

    /**
     * Uses the first interface extending ServiceManager among those the object's own class
     * declares directly, falling back to the simple class name.
     */
    private String findManagerType(ObjectName objectName, Object object) {
        if (object == null) {
            return findManagerTypeByObjectName(objectName);
        }
        for (Class<?> intClass : object.getClass().getInterfaces()) {
            if (ServiceManager.class.isAssignableFrom(intClass)) {
                return intClass.getName();
            }
        }
        return object.getClass().getSimpleName();
    }
    
    /**
     * For example, bean:name=svc1 gives "name=svc1".
     */
    private String findManagerTypeByObjectName(ObjectName objectName) {
        return objectName.getCanonicalKeyPropertyListString();
    }

    /**
     * Each descriptor carries one jmx connection: the server URL as its location and the canonical
     * object name as its only protocol feature.
     */
    private ServiceManagerDescriptor prepareDescriptor(String serverUrl, ObjectName objectName, String managerType) {
        ServiceManagerDescriptor managerDescriptor = new ServiceManagerDescriptor();
        managerDescriptor.setManagerType(managerType);
        List<ConnectionDescriptor> serviceLocations = new ArrayList<ConnectionDescriptor>();
        managerDescriptor.setServiceLocations(serviceLocations);
        ConnectionDescriptor connectionDesc = new ConnectionDescriptor();
        connectionDesc.setLocation(URI.create(serverUrl));
        connectionDesc.setProtocol("jmx");
        connectionDesc.setProtocolFeatures(Collections.singletonMap("objectName", objectName.getCanonicalName()));
        serviceLocations.add(connectionDesc);
        return managerDescriptor;
    }
    
    /**
     * Creates the exporter while the thread context class loader is the service's loader, then
     * restores the previous one. The exporter registers into the decorator with FAIL_ON_EXISTING,
     * so a name clash raises an error instead of replacing an existing MBean.
     */
    private MBeanExporter createExporter(ClassLoader classLoader, Map<String, Object> beansMap, BeanFactory beanFactory, boolean withAutodetect, ObjectNamingStrategy namingStrategy, LocalMBeanServerDecorator localServer) {
        ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
        MBeanExporter exporter;
        try {
            exporter = new MBeanExporter();
        } finally {
            // overrideThreadContextClassLoader returns null when the given loader was already
            // current, and then nothing needs restoring.
            if (originalClassLoader != null) {
            Thread.currentThread().setContextClassLoader(originalClassLoader);
            }
        }
        exporter.setServer(localServer);
        exporter.setBeanClassLoader(classLoader);
        // An empty or null map is not set, so an exporter without beans exports only what
        // auto-detection finds.
        if (beansMap != null && beansMap.isEmpty() == false) {
            exporter.setBeans(beansMap);
        }
        exporter.setBeanFactory(beanFactory);
        exporter.setRegistrationPolicy(RegistrationPolicy.FAIL_ON_EXISTING);
        
        exporter.setAssembler(assembler);
        
        if (withAutodetect) {
            exporter.setAutodetectMode(MBeanExporter.AUTODETECT_ASSEMBLER);
        }
        
        exporter.setNamingStrategy(namingStrategy);
        // the served Spring registers the beans in afterSingletonsInstantiated, not in afterPropertiesSet
        exporter.afterPropertiesSet();
        exporter.afterSingletonsInstantiated();
        return exporter;
    }

    @Override
    public void destroyAllExportersById(String baseIdentifier) {
        // Exporters are removed from the map when destroyed, so destroy() does not call destroy
        // on them again.
        List<MBeanExporter> singleServiceExporters = allExporters.remove(baseIdentifier);
        synchronized (this) {
            localServerMap.remove(baseIdentifier);
        }
        // Destroying an exporter unregisters the MBeans it registered.
        destroyAllExporters(singleServiceExporters);
    }

    private void destroyAllExporters(List<MBeanExporter> singleServiceExporters) {
        if (singleServiceExporters != null) {
            for (MBeanExporter mBeanExporter : singleServiceExporters) {
                mBeanExporter.destroy();
            }
        }
    }
    
    /**
     * Called when the owning bean factory disposes of this bean; it covers every identifier that
     * was never destroyed on its own.
     */
    @Override
    public void destroy() throws Exception {
        Collection<List<MBeanExporter>> values = allExporters.values();
        for (List<MBeanExporter> singleServiceExporters : values) {
            destroyAllExporters(singleServiceExporters);
        }
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.container.deploy.processor.ServiceManagerRegistrator#initialize(java.lang.String)
     */
    @Override
    public Map<String, String> initialize(String baseIdentifier) {
        // If reading the agent id fails, the map comes back empty, because jmxDomain is put only
        // after a successful read.
        Map<String, String> properties = new HashMap<String, String>();
        try {
            String agentId = (String) server.getAttribute(MBeanServerDelegate.DELEGATE_NAME, "MBeanServerId");
            properties.put("jmxAgentId", agentId);
            properties.put("jmxDomain", getSelfDefinedMBeanDomain(baseIdentifier));
        } catch (Exception e) {
            logger.warn("Problem with resolving agentId", e);
        }
        
        return properties;
    }

    /**
     * Shared by initialize and prepareQuery, so the domain handed to a service is the same one
     * searched later; e.g. "svc1" gives "svc1_self_".
     */
    private String getSelfDefinedMBeanDomain(String baseIdentifier) {
        return baseIdentifier + "_self_";
    }

}
