package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

/**
 * @param <T> property class type from {@link UserProfile}
 */
public interface DBPropertyTypeTransformFunction<T> extends DomainToDBTransformFunction<T> {
    
    /**
     * Matched by exact class against the descriptor's property type. Subclasses and primitive
     * types need their own registration.
     */
    Class<T> supportedPropertyClass();

}
