package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

/**
 * @param <T> property class type from {@link UserProfile}
 */
public interface DBPropertyNameTransformFunction<T> extends DomainToDBTransformFunction<T> {

    /**
     * The bean property name this converter handles. It takes precedence over any type-based
     * converter for that property.
     */
    String getSupportedProperty();
    
}
