/*
 * Stores a primitive boolean bean property as a single custom property whose value entry holds
 * "true" or "false".
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * TransformFunction for boolean primitive as properties in {@link UserProfile}.
 */
@Component
public class DBBooleanPrimitiveTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<Boolean>{

    @Override
    public Class<Boolean> supportedPropertyClass() {
        // Registered under boolean.class because the descriptor of a primitive property reports
        // the primitive type, which the Boolean.class key would not match.
        return boolean.class;
    }

    @Override
    public Set<DBUserProfileCustomProperty> apply(Boolean input) {
        DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
        // A null input yields the string "true" instead of no value.
        setValue(property, input != null ? input.toString() : Boolean.TRUE.toString()); // for primitive there is no possibility
                                                                   // of null value
        return Sets.newHashSet(property);
    }
    
   }
