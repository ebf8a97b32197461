package pl.edu.sybeto.synat.logic.audit.impl.aop;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.DefaultAuditedEmptyClass;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Auxiliary utils for audit
 *
 */
public class AuditUtils {
	
	/**
	 * Make a wrapper from two audited annotations. Set in wrapper the most nested values from classAnnotation,
	 * methodAnnotation and values from calling class and method
	 * @param methodName name of method
	 * @param methodAnnotation @Audited annotation for method
	 * @param className name of class
	 * @param classAnnotation @Audited annotation for class
	 * @return wrapped @Audited annotation
	 */
	public static AuditAnnotationWrapper getAuditAnnotationWrapper(String methodName, Audited methodAnnotation, 
			String className, Audited classAnnotation) {
		
		AuditAnnotationWrapper aaw = new AuditAnnotationWrapper();
		
		AuditEntry.Level class_Level = classAnnotation != null ? classAnnotation.level() : null;
		String class_ServiceId = classAnnotation != null ? classAnnotation.serviceId() : "";
		String class_EventType = classAnnotation != null ? classAnnotation.eventType() : "";
		String class_MethodName = classAnnotation != null ? classAnnotation.callingMethod() : "";
		Class<?> class_Clazz = classAnnotation != null ? classAnnotation.clazz() : DefaultAuditedEmptyClass.class;
		Class<?>[] class_MethodParameterTypes = classAnnotation != null ? classAnnotation.methodParameterTypes() : new Class[] {};
		String[] class_RequestParameterNames = classAnnotation != null ? classAnnotation.requestParameterNames() : new String[] {};
		boolean class_SaveInfoAboutCallingObject = classAnnotation != null ? classAnnotation.saveInfoAboutCallingObject() : false;
		boolean class_IsEnabled = classAnnotation != null ? classAnnotation.isEnabled() : true;
		
		AuditEntry.Level method_Level = methodAnnotation != null ? methodAnnotation.level() : null;
		String method_ServiceId = methodAnnotation != null ? methodAnnotation.serviceId() : "";
		String method_EventType = methodAnnotation != null ? methodAnnotation.eventType() : "";
		String method_MethodName = methodAnnotation != null ? methodAnnotation.callingMethod() : "";
		Class<?> method_Clazz = methodAnnotation != null ? methodAnnotation.clazz() : DefaultAuditedEmptyClass.class;
		// Without a method annotation, the single placeholder entry counts as empty, so class
		// values fill each position.
		Class<?>[] method_MethodParameterTypes = methodAnnotation != null ? methodAnnotation.methodParameterTypes(): new Class[] {DefaultAuditedEmptyClass.class};
		String[] method_RequestParameterNames = methodAnnotation != null ? methodAnnotation.requestParameterNames(): new String[] {""};
		// Boolean so that a missing method annotation can be told apart. When it is present, its
		// saveInfoAboutCallingObject and isEnabled always win, whatever they hold.
		Boolean method_SaveInfoAboutCallingObject = methodAnnotation != null ? methodAnnotation.saveInfoAboutCallingObject() : null;
		Boolean method_IsEnabled = methodAnnotation != null ? methodAnnotation.isEnabled() : null;
		
		// For each field the method value comes first, then the class value, then the fallback. A
		// value equal to the fallback counts as unset, so a method level of INFO yields the class
		// level.
		aaw.level = getMostNestedNotEmptyValue(method_Level, class_Level, AuditEntry.Level.INFO);
		// Example: if neither annotation sets serviceId, the simple class name is used; eventType
		// likewise falls back to the method name.
		aaw.serviceId = getMostNestedNotEmptyValue(method_ServiceId, class_ServiceId, className, "");
		aaw.eventType = getMostNestedNotEmptyValue(method_EventType, class_EventType, methodName, "");
		aaw.method = getMostNestedNotEmptyValue(method_MethodName, class_MethodName, "");
		aaw.clazz = getMostNestedNotEmptyValue(method_Clazz, class_Clazz, DefaultAuditedEmptyClass.class);
		aaw.methodParameterTypes = getMostNestedNotEmptyValues(method_MethodParameterTypes, class_MethodParameterTypes, DefaultAuditedEmptyClass.class);
		aaw.requestParameterNames = getMostNestedNotEmptyValues(method_RequestParameterNames, class_RequestParameterNames, "");
		
		aaw.saveInfoAboutCallingObject = method_SaveInfoAboutCallingObject != null ? method_SaveInfoAboutCallingObject : class_SaveInfoAboutCallingObject;
		aaw.isEnabled = method_IsEnabled != null ? method_IsEnabled : class_IsEnabled;
		
		return aaw;
	}

	private static <T> List<T> getMostNestedNotEmptyValues(T[] m, T[] c, T defaultValue) {
		return getMostNestedNotEmptyValues(m, c, defaultValue, defaultValue);
	}
	
	/**
	 * Returns list of most nested not empty values in arrays passed as parameters. If one of two values is null or empty, its value is changed to defaultValue
	 * @param m - table from most nested annotation (method)
	 * @param c - table from higher (class, containing method) nested annotation
	 * @param defaultValue - value to set when array values are null or empty
	 * @param emptyValue - value considered as empty
	 * @return list containing set of most nested values, where those not set are set to defaultValue
	 */
	private static <T> List<T> getMostNestedNotEmptyValues(T[] m, T[] c, T defaultValue, T emptyValue) {
		List<T> result = new ArrayList<T>();
		// The result takes the longer array's length, and the shorter side is padded with
		// defaultValue, which counts as empty. Example: m = {A, empty}, c = {X, Y, Z} gives {A, Y,
		// Z}. Two empty arrays give an empty list.
		if(m.length <= c.length) {
			for (int i=0; i < c.length; i++) {
				if(i < m.length){
					result.add(getMostNestedNotEmptyValue(m[i], c[i], defaultValue, emptyValue));
				} else {
					result.add(getMostNestedNotEmptyValue(defaultValue, c[i], defaultValue, emptyValue));
				}
			}
		} else {
			for (int i=0; i < m.length; i++) {
				if(i < c.length){
					result.add(getMostNestedNotEmptyValue(m[i], c[i], defaultValue, emptyValue));
				} else {
					result.add(getMostNestedNotEmptyValue(m[i], defaultValue, defaultValue, emptyValue));
				}
			}
		}
		
		return result;
	}
	
	private static <T> T getMostNestedNotEmptyValue(T m, T c, T defaultValue) {
		return getMostNestedNotEmptyValue(m, c, defaultValue, defaultValue);
	}
	
	/**
	 * Get the most nested value comparing two parameters passed to method. If parameter is empty (i.e. is null or equal to emptyValue) then the other parameter is taken
	 * @param m value from most nested annotation (method)
	 * @param c value from more fundamental annotation (class)
	 * @param defaultValue - value returned when both parameters are empty
	 * @param emptyValue - value considered as empty
	 * @return one of the two values which is not considered empty, or defaultValue
	 */
	private static <T> T getMostNestedNotEmptyValue(T m, T c, T defaultValue, T emptyValue) {
		T v = m;
		// Null is tested first so that equals is never called on null; if c is also empty, the
		// result falls through to defaultValue.
		if (v == null || v.equals(emptyValue)) {
			v = c;
 		}
		if(v == null || v.equals(emptyValue)) {
			v = defaultValue;
		}
		return v;
	}
	
	/**
	 * Finds the class carrying the annotation, searching the class itself, its interfaces,
	 * its annotations and its superclasses
	 * @param clazz - class to have annotation checked
	 * @param annotationType - a type of annotation
	 * @return found class or null
	 */
	public static <A extends Annotation> Class<?> findAnnotatedClass(Class<?> clazz, Class<A> annotationType) {
		Assert.notNull(clazz, "Class must not be null");

		// Search order is the class, then its interfaces depth-first, then its meta-annotations,
		// then its superclasses; the first hit wins.
		A annotation = clazz.getAnnotation(annotationType);	
		Class<?> anntotatedClass = clazz;
		if(annotation != null) {
			return anntotatedClass;
		} else {
			for (Class<?> ifc : clazz.getInterfaces()) {
				anntotatedClass = findAnnotatedClass(ifc, annotationType);
				if(anntotatedClass != null) {
					return anntotatedClass;
				}
			}
	        // Annotation types are skipped here because meta-annotations such as @Documented
	        // annotate themselves, which would recurse without end.
	        if (!Annotation.class.isAssignableFrom(clazz)) {
	            for (Annotation ann : clazz.getAnnotations()) {
	                anntotatedClass = findAnnotatedClass(ann.annotationType(), annotationType);
	                if (anntotatedClass != null) {
	                    return anntotatedClass;
	                }
	            }
	        }
	        
	        Class<?> superClass = clazz.getSuperclass();
	        // Object is never searched. Interfaces have no superclass, so their walk ends here.
	        if (superClass != null && superClass != Object.class) {
	            return findAnnotatedClass(superClass, annotationType);
	        }
		}
		
		return null;
	}

}
