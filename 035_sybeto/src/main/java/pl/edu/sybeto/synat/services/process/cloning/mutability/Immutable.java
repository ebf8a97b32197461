package pl.edu.sybeto.synat.services.process.cloning.mutability;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Represents an annotation which identifies a class to be immutable. This is merely an indication, as programmer may
 * mark classes as immutable disregarding true immutability.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Immutable {

}
