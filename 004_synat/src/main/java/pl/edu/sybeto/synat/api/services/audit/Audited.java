package pl.edu.sybeto.synat.api.services.audit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Marks a class or method whose calls are audited. Empty values mean "not set": the class
 * annotation, then the class and method names, give them.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Audited {

	AuditEntry.Level level() default AuditEntry.Level.INFO;

	String serviceId() default "";

	String eventType() default "";

	/**
	 * Name of the method that must be on the call stack for the call to be audited.
	 */
	String callingMethod() default "";

	/**
	 * Class that must be on the call stack for the call to be audited.
	 */
	Class<?> clazz() default DefaultAuditedEmptyClass.class;

	// The default is DefaultAuditedEmptyClass, marking no types given, rather than an empty array.
	Class<?>[] methodParameterTypes() default { DefaultAuditedEmptyClass.class };

	// The default is one empty name, not an empty array.
	String[] requestParameterNames() default { "" };

	boolean saveInfoAboutCallingObject() default false;

	// False turns auditing of the marked element off.
	boolean isEnabled() default true;

	/**
	 * Position of the method argument that identifies the auditor (the acting user); -1 for none.
	 */
	int auditorArgNo() default -1;

	/**
	 * Expression over the method arguments giving the auditor; empty for none.
	 */
	String auditorExpression() default "";
}
