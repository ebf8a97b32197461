package pl.edu.sybeto.synat.logic.audit.impl.aop;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.ControlFlowPointcut;
import org.springframework.aop.support.NameMatchMethodPointcut;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.DefaultAuditedEmptyClass;

/**
 * Make a pointcut on method and class. This pointcut is checked for calls from
 * Audited classes.
 * 
 * This controlflow pointcut is constructed in few steps:
 * <ol>
 * <li>If method or class annotated with @Audited, then create a pointcut, that
 * matches the method.</li>
 * <li>If class or method is annotated with control flow pointcut, then reduce this
 * pointcut to calls from specific method of class.</li>
 * </ol>
 * 
 */

public class AuditControlFlowPointcutMaker {

	/**
	 * Return a pointcut, who is matching method and class passed as argument
	 * @param method method to be matched
	 * @param clazz a class that the method belongs to
	 * @return the pointcut, or null when the method is not audited
	 */
	public Pointcut getPointcut(Method method, Class<?> clazz) {

		ComposablePointcut pointcut = null;	

		String methodName = method.getName();
		Audited methodAnnotation = AnnotationUtils.findAnnotation(method, Audited.class);

		String className = clazz.getSimpleName();
		Audited classAnnotation = null;
		Class<?> annotatedClass = AuditUtils.findAnnotatedClass(clazz, Audited.class);
		// The class annotation counts only if the class found declares a method with this name and
		// parameter types. That class may be an interface, superclass or annotation type, and its
		// simple name then becomes the default service id.
		if (annotatedClass != null && 
				ClassUtils.hasMethod(annotatedClass, methodName, method.getParameterTypes())) {
			//find method that has the proper signature, but is annotated
			classAnnotation = AnnotationUtils.findAnnotation(clazz, Audited.class);
			className = annotatedClass.getSimpleName();
		}
		
		// Neither annotation applies, so null is returned.
		if(methodAnnotation == null && classAnnotation == null) {
			//do nothing;
		} else {
			AuditAnnotationWrapper aaw = AuditUtils.getAuditAnnotationWrapper(methodName, methodAnnotation, className, classAnnotation);
			if(aaw.isEnabled) {
				//create pointcut
				pointcut = new ComposablePointcut(createNameMatchPointcut(methodName));
				// DefaultAuditedEmptyClass marks an unset class. A calling method given without a
				// class is rejected while the pointcut is built.
				if((aaw.clazz != null && !aaw.clazz.equals(DefaultAuditedEmptyClass.class))) {
					pointcut.intersection(createControlFlowPointcut(aaw.clazz, aaw.method));
				} else if (!StringUtils.isEmpty(aaw.method)) {
					throw new RuntimeException("Error in definition of @Audited annotation. Missing class definition. "
						+ "ClassName = " + className + ", methodName = " + methodName);
				}
			} else {
				//do nothing - audit is disabled
			}
		}
		return pointcut;
	}

	private Pointcut createControlFlowPointcut(Class<?> clazz, String methodName) {
		ControlFlowPointcut controlFlowPointcut = null;
		// An empty method name accepts calls made under any method of the class.
		if(StringUtils.isEmpty(methodName)) {
			controlFlowPointcut = new ControlFlowPointcut(clazz);
		} else {
			controlFlowPointcut = new ControlFlowPointcut(clazz,methodName);
		}
		return controlFlowPointcut;
	}
	
	private Pointcut createNameMatchPointcut(String methodName) {
		NameMatchMethodPointcut nmmp = new NameMatchMethodPointcut();
		nmmp.addMethodName(methodName);
		return nmmp;
	}

}
