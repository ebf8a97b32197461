package pl.edu.sybeto.synat.api.services;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method callable only by service users having the given role.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresServiceRole {

	/**
	 * Runtime retention lets the role be read by reflection when the method is called.
	 */
	String roleName();
}
