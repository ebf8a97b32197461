/*
 * Backs the platform console's views of the services held in the RegistryManager and of their
 * JMX-described managers, which are reached through ServiceManagerHelper. Service lists are
 * fetched, converted to ServiceDetails, sorted by a bean property and cut to one page. The total
 * is counted before the cut. Manager queries read MBeanInfo and convert its attributes and
 * operations. Operation calls and monitors turn ParamDetails into a value array with
 * ParameterValueParser and into a matching array of type names. The three collaborators arrive
 * through setters, and afterPropertiesSet asserts each is set, so initialization must finish
 * before any other call.
 */
package pl.edu.sybeto.synat.console.platformManagment.service.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ReverseComparator;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.console.platformManagment.model.AttributeDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.MonitorOptions;
import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ParamDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceManagerDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceSortField;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.NameBasedTransformer;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.ServiceManagerMonitorBuilder;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.StandardServiceMonitorBuilder;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagementOperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;
import pl.edu.sybeto.synat.console.platformManagment.service.ManagerOperationInvoker;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;
import pl.edu.sybeto.synat.console.platformManagment.utils.OperationUtils;

/**
 * Standard implementation of {@link PlatformManagmentService}.
 *
 */
public class PlatformManagmentServiceImpl implements PlatformManagmentService, ManagerOperationInvoker, InitializingBean {
    protected Logger logger = LoggerFactory.getLogger(PlatformManagmentServiceImpl.class);
    private RegistryManager registryManager;
    private ServiceManagerHelper serviceManagerHelper;
    private StandardServiceMonitorBuilder monitorBuilder;
    /**
     * A single parser instance used by transformParams to turn each parameter's string value into
     * an object of its declared type.
     */
    private final ParameterValueParser valueParser = new ParameterValueParser();
    
    @Override
    public CountableResult<ServiceDetails> listServices(String containerName, int first, int count, ServiceSortField sortBy, boolean ascending) {
        List<ServiceInformation> servicesInformation = registryManager.findAllServicesForContainer(containerName);
        return transformServicesList(servicesInformation, first, count, sortBy, ascending);

    }
    
    @Override
    public CountableResult<ServiceDetails> listServices(int first, int count, ServiceSortField sortBy, boolean ascending) {
        List<ServiceInformation> servicesInformation = registryManager.findAllServices();
        return transformServicesList(servicesInformation, first, count, sortBy, ascending);
    }
    
    /**
     * A null list from the registry gives an empty page with count 0. Otherwise the count is the
     * number of all services before paging, so the caller can work out how many pages exist.
     */
    private CountableResult<ServiceDetails> transformServicesList(List<ServiceInformation> servicesInformation, int first, int count, ServiceSortField sortBy, boolean ascending) {
    	List<ServiceDetails> servicesDetails = new ArrayList<ServiceDetails>();
        int allServicesCount;
        if (servicesInformation != null) {
            for (ServiceInformation serviceInformation : servicesInformation) {
                servicesDetails.add(transformToServiceDetails(serviceInformation));
            }
            allServicesCount = servicesDetails.size();
            // Sorting happens before the page cut, so each page follows the global order and not
            // just the order within the page.
            servicesDetails = sortServiceDetails(servicesDetails,sortBy,ascending);
            servicesDetails = pageCutServiceDetails(servicesDetails,first,count);
        } else {
            allServicesCount = 0;
        }

        return new CountableResult<ServiceDetails>(servicesDetails, allServicesCount);
    	
    }
    
    private ServiceDetails transformToServiceDetails(ServiceInformation serviceInformation) {
        ServiceDetails serviceDetails = new ServiceDetails();
        // The descriptor and state are dereferenced without checks, so a ServiceInformation
        // lacking either ends the whole listing with a NullPointerException.
        serviceDetails.setId(serviceInformation.getDescriptor().getServiceId());
        serviceDetails.setGlobalId(serviceInformation.getDescriptor().getGlobalId());
        serviceDetails.setStatus(serviceInformation.getState().name());
        serviceDetails.setVersion(serviceInformation.getDescriptor().getVersion());
        serviceDetails.setType(serviceInformation.getDescriptor().getType());
        List<String> protocols = new ArrayList<String> ();
        
        // One protocol entry is added per service location, so duplicates are kept and a null
        // location list gives an empty protocol list.
        List<ConnectionDescriptor> serviceLocations = serviceInformation.getDescriptor().getServiceLocations();
        if (serviceLocations != null) {
            for (ConnectionDescriptor connectionDescriptor : serviceLocations) {
                protocols.add(connectionDescriptor.getProtocol());
            }
        }
        serviceDetails.setProtocols(protocols);
        // This makes one extra registry lookup per listed service, keyed by the global id copied
        // just above.
        Collection<String> aliases = registryManager.findAllAliasesForService(serviceDetails.getGlobalId());
        List<String> serviceDetailsAliases = new ArrayList<String> ();
        
        if (aliases != null) {
            for (String alias : aliases) {
                serviceDetailsAliases.add(alias);
            }
        }
        serviceDetails.setAliases(serviceDetailsAliases);

        // This flag is true only when the manager descriptor array is non-null and non-empty.
        serviceDetails.setManagersAvailable(ArrayUtils.isNotEmpty(serviceInformation.getManagerDescriptors()));
        
        return serviceDetails;
    }
    

    @SuppressWarnings("unchecked")
	private List<ServiceDetails> sortServiceDetails(List<ServiceDetails> servicesDetails, ServiceSortField field, boolean ascending) {
    	// BeanComparator reads the named property by reflection on each comparison, so the field
    	// name must match a ServiceDetails property.
    	Comparator<ServiceDetails> o = new BeanComparator(field.getFieldName()); 
    	// For descending order, the same comparator is wrapped so that its results are inverted.
    	if (!ascending) o = new ReverseComparator(o); 
    	if (o != null) {
    	  // This sorts the given list in place, and the same list object is returned.
    	  Collections.sort(servicesDetails, o);
    	}
    	return servicesDetails;
    }
    
    private List<ServiceDetails> pageCutServiceDetails(List<ServiceDetails> serviceDetails, int firstResult, int maxResults) {
    	// The end index is capped at the list size. For example, with 25 services, first=20 and
    	// count=10, the result is subList(20, 25), which holds 5 items. A first value beyond the
    	// size throws IndexOutOfBoundsException. The result is a view backed by the sorted list.
    	return serviceDetails.subList(firstResult, (firstResult+maxResults<serviceDetails.size()?firstResult+maxResults:serviceDetails.size()));
    }
    
    @Override
    public CountableResult<ServiceManagerDetails> listServiceManagers(String serviceGlobalId) {
        // The helper's result is iterated without a null check, so it is expected to return a
        // list, possibly empty.
        List<ServiceManagerDescriptor> managersDescriptors = serviceManagerHelper.findManagersById(serviceGlobalId);
        List<ServiceManagerDetails> serviceManagersDetails = new ArrayList<ServiceManagerDetails>();
        for (ServiceManagerDescriptor managerDescriptor : managersDescriptors) {
            serviceManagersDetails.add(transformToServiceManagerDetails(managerDescriptor));
        }
        return new CountableResult<ServiceManagerDetails>(serviceManagersDetails, serviceManagersDetails.size());
    }

    private ServiceManagerDetails transformToServiceManagerDetails(ServiceManagerDescriptor managerDescriptor) {
        ServiceManagerDetails managerDetails = new ServiceManagerDetails();
        // Only the manager type is carried over, and the count returned by the caller equals the
        // number of descriptors.
        managerDetails.setType(managerDescriptor.getManagerType());
        return managerDetails;
    }

    @Override
    public CountableResult<AttributeDetails> listServiceManagerAttributes(String serviceGlobalId,
            String managerType) {
        MBeanInfo beanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
        if (beanInfo != null) {
            return listMBeanAttributes(beanInfo);
        } else {
            // The {} placeholder in the message is filled with the unsupported manager type.
            throw new GeneralBusinessException("Manager type {} is not supported",managerType);
        }
    }
    
    @Override
    public OperationDetails getServiceManagerOperation(String serviceGlobalId, String managerType, String operationName) {
        MBeanInfo beanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
        if (beanInfo != null) {
        	// The first operation with a matching name wins, so among overloaded operations only
        	// the first listed is reachable here; the signature-aware overload below tells them
        	// apart.
        	for (MBeanOperationInfo mBeanOperation: beanInfo.getOperations()) {
        		if (mBeanOperation.getName().equals(operationName)) {
        			return transformToOperationDetails(mBeanOperation);
        		}
        	}
        } 
        // This is reached both when the manager is unknown and when no operation has the name, so
        // the message does not say which.
        throw new GeneralBusinessException("No operation with name {} found",operationName);
    }

    @Override
    public OperationDetails getServiceManagerOperation(String serviceGlobalId, String managerType, String operationName, String signature) throws ClassNotFoundException {
        MBeanInfo beanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
        if (beanInfo != null) {
        	for (MBeanOperationInfo mBeanOperation: beanInfo.getOperations()) {
        		// An operation matches only when both its name and its full parameter type list
        		// agree with the request.
        		if (mBeanOperation.getName().equals(operationName) && compareSignatures(signature,mBeanOperation.getSignature())) {
        			return transformToOperationDetails(mBeanOperation);
        		}
        	}
        	// Here the manager exists but has no such overload, which gives a more specific
        	// message than the unknown-manager case below.
        	throw new GeneralBusinessException("No operation with name {}({}) found in {} manager type",operationName,signature,managerType);
        } 
        throw new GeneralBusinessException("No operation with name {} found",operationName);
    }
    

	private boolean compareSignatures(String signature,MBeanParameterInfo[] mBeanSignature) throws ClassNotFoundException {
		// OperationUtils.resolveSignature turns the signature string into classes; an unknown
		// class name throws ClassNotFoundException to the caller.
		Class<?>[] classSignature = OperationUtils.resolveSignature(signature);
		if (classSignature.length != mBeanSignature.length) return false;
		for (int i=0;i<classSignature.length;i++) {
			// MBean parameter types are type-name strings, so they are compared with
			// Class.getName. That gives "int" for primitives and "[Ljava.lang.String;" for a
			// String array.
			if (!mBeanSignature[i].getType().equals(classSignature[i].getName())) {
				return false;
			}
		}
		return true;
	}

	@Override
    public AttributeDetails getServiceManagerAttribute(String serviceGlobalId, String managerType, String attributeName) {
		AttributeDetails attribute = new AttributeDetails();
		// The value is reported through toString. When the manager returns null, the value stays
		// unset while the name is still filled in.
		Object objAttribute = serviceManagerHelper.getManagerAttribute(serviceGlobalId, managerType, attributeName);
		attribute.setName(attributeName);
		if (objAttribute!=null) attribute.setValue(objAttribute.toString());
		return attribute;
	}
    
    @Override
    public CountableResult<OperationDetails> listServiceManagerOperations(String serviceGlobalId,
            String managerType) {
        MBeanInfo beanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
        if (beanInfo != null) {
            return listMBeanOperations(beanInfo);
        } else {
            throw new GeneralBusinessException("Manager type {} is not supported",managerType);
        }
    }

    @Override
    public String getManagerDescription(String serviceGlobalId, String managerType) {
        MBeanInfo beanInfo = serviceManagerHelper.findManagerInfoByIdAndType(serviceGlobalId, managerType);
        if (beanInfo != null) {
            return beanInfo.getDescription();
        } else {
            // Unlike the listing methods, an unknown manager gives null here instead of throwing.
            return null;
        }
    }

    private CountableResult<AttributeDetails> listMBeanAttributes(MBeanInfo beanInfo) {
        List<AttributeDetails> attributes = new LinkedList<AttributeDetails>();
        // Only the name and description are copied; attribute values are fetched one at a time
        // through getServiceManagerAttribute.
        for (MBeanAttributeInfo mBeanAttribute : beanInfo.getAttributes()) {
            AttributeDetails attribute = new AttributeDetails();
            attribute.setName(mBeanAttribute.getName());
            attribute.setDescription(mBeanAttribute.getDescription());
            attributes.add(attribute);
        }
        return new CountableResult<AttributeDetails>(attributes, attributes.size());
    }
    
    private CountableResult<OperationDetails> listMBeanOperations(MBeanInfo beanInfo) {
        List<OperationDetails> operations = new LinkedList<OperationDetails>();
        for (MBeanOperationInfo mBeanOperation : beanInfo.getOperations()) {
        	operations.add(transformToOperationDetails(mBeanOperation));
        }
        
        return new CountableResult<OperationDetails>(operations, operations.size());
    }

	/**
	 * Each parameter entry carries only its type, with no value yet, so the caller can fill in
	 * values and pass the same list back to invokeOperation.
	 */
	private OperationDetails transformToOperationDetails(MBeanOperationInfo mBeanOperation) {
		OperationDetails operation = new OperationDetails();
		operation.setName(mBeanOperation.getName());
		operation.setReturnType(mBeanOperation.getReturnType());
		operation.setDescription(mBeanOperation.getDescription());
		operation.setParameters(new LinkedList<ParamDetails>());
		for (MBeanParameterInfo mBeanParameter : mBeanOperation.getSignature()) {
			ParamDetails param = new ParamDetails();
			param.setType(mBeanParameter.getType());
			operation.getParameters().add(param);
		}
		return operation;
	}
    
    @Override
    public String invokeOperation(ManagementOperationDetails operationData) {
        // The argument values and the signature are built from the same parameter list in the same
        // order, so the i-th value lines up with the i-th type name, as the JMX-style invoke
        // requires.
        Object returnObject = serviceManagerHelper.invokeManagerOperation(operationData.getServiceGlobalId(), operationData.getManagerType(), operationData.getOperationDetails().getName(), transformParams(operationData.getOperationDetails().getParameters()), buildSignature(operationData.getOperationDetails().getParameters()));
        // The result is rendered with toString, and a null result stays null.
        return returnObject == null ? null : returnObject.toString();
    }

    @Override
    public String invokeOperation(ManagerOperationData task) {
        // This repackages the task's service id, manager type and operation into
        // ManagementOperationDetails and reuses the main invokeOperation.
        return invokeOperation(new ManagementOperationDetails(task.getServiceGlobalId(), task.getManagerType(), task.getOperationDetails()));
    }

    @Override
    public void startMonitoringOperation(String serviceGlobalId, String managerType, String operationName, OperationDetails operation, MonitorOptions monitorOptions) {
        // The argument values and signature are converted once, when the monitor is built, so
        // every call the monitor makes reuses those same values.
        ServiceManagerMonitorBuilder builder = monitorBuilder
                .createBuilder()
                .withServiceGlobalId(serviceGlobalId)
                .withType(managerType)
                .withOperationName(operationName)
                .withParams(transformParams(operation.getParameters()))
                .withSignature(buildSignature(operation.getParameters()));
        // The transformer is optional. When it is enabled, one NameBasedTransformer object, built
        // from the configured parameter names, acts as both the value transformer and the labels
        // creator.
        if (monitorOptions!=null && monitorOptions.isTransformerEnabled()) {
            NameBasedTransformer transformer = new NameBasedTransformer(monitorOptions.getParametersNames(),0L);
            builder.withTransformer(transformer).withLabelsCreator(transformer);
        }
           
        // Registration comes last, after all with* calls have configured the builder.
        builder.buildAndRegister();
    }
    
    @Override
    public void startMonitoringAttribute(String serviceGlobalId, String managerType, String attributeName, MonitorOptions monitorOptions) {
        // A new builder is requested on each call, and it is configured to read an attribute
        // instead of invoking an operation.
        ServiceManagerMonitorBuilder builder = monitorBuilder.createBuilder();
        builder.withServiceGlobalId(serviceGlobalId).withType(managerType).withAttributeName(attributeName);
        if (monitorOptions!=null && monitorOptions.isTransformerEnabled()) {
            NameBasedTransformer transformer = new NameBasedTransformer(monitorOptions.getParametersNames(),0L);
            builder.withTransformer(transformer).withLabelsCreator(transformer);
        }
        builder.buildAndRegister();
    }

    private Object[] transformParams(List<ParamDetails> parameters) {
        List<Object> targetParameters = new LinkedList<Object>();
        // A null parameter list gives an empty argument array, which suits operations that take no
        // arguments.
        if (parameters==null) return new Object[0];
        for (ParamDetails param : parameters) {
            // Each string value is converted according to its declared type name, in list order.
            targetParameters.add(valueParser.parse(param.getValue(), param.getType()));
        }
        return targetParameters.toArray(new Object[targetParameters.size()]);
    }
    
    private String[] buildSignature(List<ParamDetails> parameters) {
        List<String> signature = new LinkedList<String>();
        // A null parameter list gives an empty signature, matching the empty array that
        // transformParams returns for the same input.
        if (parameters==null) return new String[0];
        for (ParamDetails param : parameters) {
            signature.add(param.getType());
        }
        return signature.toArray(new String[signature.size()]);
    }
    
    
    /** 
     * Sets registryManager manager
     * 
     * @param registryManager the registryManager to set
     */
    public void setRegistryManager(RegistryManager registryManager) {
        this.registryManager = registryManager;
    }

    /** 
     * Sets serviceManagerHelper manager
     * 
     * @param serviceManagerHelper the serviceManagerHelper to set
     */
    public void setServiceManagerHelper(ServiceManagerHelper serviceManagerHelper) {
        this.serviceManagerHelper = serviceManagerHelper;
    }

    /**
     * Sets monitorBuilder manager
     * 
     * @param monitorBuilder the monitorBuilder to set
     */
    public void setMonitorBuilder(StandardServiceMonitorBuilder monitorBuilder) {
        this.monitorBuilder = monitorBuilder;
    }


    @Override
    public void afterPropertiesSet() {
        // These checks make startup fail with IllegalArgumentException when a collaborator is not
        // injected, instead of a NullPointerException on first use.
        Assert.notNull(registryManager, "registryManager required");
        Assert.notNull(serviceManagerHelper, "serviceManagerHelper required");
        Assert.notNull(monitorBuilder, "monitorBuilder required");
    }

}
