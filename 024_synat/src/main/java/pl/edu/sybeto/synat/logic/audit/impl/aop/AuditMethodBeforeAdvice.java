/*
 * Records an audit entry before each advised call. The advice reads @Audited again at call time
 * from the target's runtime class. AuditUtils merges the method and class annotations into one
 * wrapper. If neither annotation is found, the call is only logged at debug level. Otherwise the
 * arguments that match the configured types are turned into strings and passed, with the request
 * parameter names, to PortalAuditService.
 */
package pl.edu.sybeto.synat.logic.audit.impl.aop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.services.audit.PortalAuditService;

public class AuditMethodBeforeAdvice implements MethodBeforeAdvice {
	
	private Logger log = LoggerFactory.getLogger(AuditMethodBeforeAdvice.class);

	private PortalAuditService portalAuditService;
	
	
	/**
	 * Instantiates a new audit method before advice.
	 *
	 * @param portalAuditService the portal audit service
	 */
	public AuditMethodBeforeAdvice(PortalAuditService portalAuditService) {
		super();
		this.portalAuditService = portalAuditService;
	}

	/* (non-Javadoc)
	 * @see org.springframework.aop.MethodBeforeAdvice#before(java.lang.reflect.Method, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public void before(Method method, Object[] args, Object object)
			throws Throwable {
		
		Class<?> clazz = object.getClass();
		String methodName = method.getName();
		// The method is looked up again on the runtime class of the target, so an annotation on
		// the implementing method is read rather than only one on the declared method.
		Audited methodAnnotation = AnnotationUtils.findAnnotation(object.getClass().getMethod(methodName, method.getParameterTypes()), Audited.class);
		Audited classAnnotation = null;
		String className = clazz.getSimpleName();
		
		Class<?> annotatedClass = AuditUtils.findAnnotatedClass(clazz, Audited.class);
		// The class annotation applies only when the annotated class found in the hierarchy has a
		// method with this name and these parameter types.
		if (annotatedClass != null && 
				ClassUtils.hasMethod(annotatedClass, methodName, method.getParameterTypes())) {
			//find method that has the proper signature, but is annotated
			classAnnotation = AnnotationUtils.findAnnotation(clazz, Audited.class);
			className = annotatedClass.getSimpleName();
		}
		
		if(methodAnnotation == null && classAnnotation == null) {
			log.debug("Not found any annotation on method: " + method.getName() + ", or class: " + className);
		} else {
			AuditAnnotationWrapper aaw = AuditUtils.getAuditAnnotationWrapper(methodName, methodAnnotation, className, classAnnotation);
			
			List<String> auditedArgs = getAuditedArgs(args, aaw.methodParameterTypes);
			if(aaw.saveInfoAboutCallingObject) {
				auditedArgs.add(object.toString());
			}
			
			portalAuditService.audit(aaw.level, aaw.serviceId, aaw.eventType, 
					auditedArgs.toArray(new String[auditedArgs.size()]), 
					aaw.requestParameterNames.toArray(new String[aaw.requestParameterNames.size()]));
		}
	}
	
	/**
	 * Each argument is added once for every configured type it is an instance of, and null
	 * arguments never match. For example, arguments ("a", 5) with types [String, Object] give "a",
	 * "a", "5".
	 */
	private List<String> getAuditedArgs(Object[] args, List<Class<?>> methodParameterTypes) {
		List<String> auditedArgs = new ArrayList<String>();
		for(Object o : args) {
			for (Class<?> clazz : methodParameterTypes) {
				if(clazz.isInstance(o)) {
					auditedArgs.add(o.toString());
				}
			}
		}
		return auditedArgs;
	}

}
