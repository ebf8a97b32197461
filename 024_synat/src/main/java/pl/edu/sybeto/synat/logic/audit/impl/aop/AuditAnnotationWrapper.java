/*
 * Holds the merged settings of a method-level and a class-level @Audited annotation. AuditUtils
 * fills these fields, and the other classes in this package read them directly.
 */
package pl.edu.sybeto.synat.logic.audit.impl.aop;

import java.util.List;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Wrapper for @Audited annotation
 *
 */
public class AuditAnnotationWrapper {
	AuditEntry.Level level;
	String serviceId;
	String eventType;
	Class<?> clazz;
	String method;
	
	List<Class<?>> methodParameterTypes;
	List<String> requestParameterNames;
	boolean saveInfoAboutCallingObject;
	
	boolean isEnabled;
}
