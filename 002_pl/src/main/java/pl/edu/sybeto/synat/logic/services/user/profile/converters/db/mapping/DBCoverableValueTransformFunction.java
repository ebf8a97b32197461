/*
 * Stores a CoverableValue of strings as a single custom property holding the wrapped value and its
 * level as two entries.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public class DBCoverableValueTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<CoverableValue<String>>{

    /**
     * A raw literal, since CoverableValue<String>.class cannot be written; the key matches every
     * CoverableValue property, so "keywords" depends on its name converter taking precedence.
     */
    private static final Class clazz = CoverableValue.class;

    @Override
    public Class<CoverableValue<String>> supportedPropertyClass() {
        return clazz;
    }

    @Override
    public Set<DBUserProfileCustomProperty> apply(CoverableValue<String> input) {
        DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
        setValue(property, input.getValue());
        setLevel(property, input.getLevel());
        return Sets.newHashSet(property);
    }
}
