package pl.edu.sybeto.synat.api.services;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field to be filled with a proxy of the platform service of the given id.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SynatServiceRef {

	String serviceId();

	/**
	 * The default is the base Service interface.
	 */
	Class<? extends Service> serviceInterface() default Service.class;

	String[] acceptableProtocols() default {};
}
