package pl.edu.sybeto.synat.services.audit.aop;

import java.util.List;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Klasa pomocnicza, która agreguje atrybuty z anotacji audytu.
 * <p>
 * Patrz: @pl.edu.sybeto.synat.api.services.audit.Audited
 * 
 * 
 */
public class AuditAnnotationWrapper {

    /**
     * Filled by AuditUtils.getAuditAnnotationWrapper, where a method-level value takes precedence
     * over a class-level one.
     */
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
