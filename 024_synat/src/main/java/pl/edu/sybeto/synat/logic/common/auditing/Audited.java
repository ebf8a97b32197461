package pl.edu.sybeto.synat.logic.common.auditing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose entity changes are audited, and tells where the acting user (the auditor) is found among its arguments. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface Audited {
	/** Position of the argument holding the auditor; -1 when none. */
	int auditorArgNo() default -1;

	/** Property path, over the arguments, that gives the auditor; empty when none. */
	String auditorExpression() default "";
}
