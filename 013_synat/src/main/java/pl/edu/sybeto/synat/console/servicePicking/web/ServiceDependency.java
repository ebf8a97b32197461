package pl.edu.sybeto.synat.console.servicePicking.web;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation pointing to service dependencies of annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceDependency {
    /**
     * Get the array of service type {@link String} names.
     *
     * @return array of strings
     */
    String [] types();
}
