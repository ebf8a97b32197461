package pl.edu.sybeto.synat.api.services;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field to be filled with a factory of proxies of the (stateful) platform service of the given id.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SynatServiceRefFactory {

	String serviceId();

	/**
	 * Unlike SynatServiceRef, there is no default, so the interface must always be given.
	 */
	Class<? extends Service> serviceInterface();

	String[] acceptableProtocols() default {};
}
