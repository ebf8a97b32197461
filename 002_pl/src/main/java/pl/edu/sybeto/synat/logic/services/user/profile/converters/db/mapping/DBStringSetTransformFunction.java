package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * Stores a set of strings (e.g. the profile flags) as one property row a string, keyed by the
 * string itself.
 */
@Component
public class DBStringSetTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<Set<String>> {

    private static final Class clazz = Set.class;// raw type, a parameterized class literal is not possible

    /**
     * Each string becomes one row whose supplementary key and value are both the string itself. A
     * null set gives no rows, so reading the profile back leaves the default for that property.
     */
    @Override
    public Set<DBUserProfileCustomProperty> apply(Set<String> input) {
        Set<DBUserProfileCustomProperty> properties = Sets.newHashSet();
        if (input == null) {
            return properties;
        }
        for (String value : input) {
            DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
            property.setSupplementaryKey(value);
            setValue(property, value);
            properties.add(property);
        }
        return properties;
    }

    @Override
    public Class<Set<String>> supportedPropertyClass() {
        return clazz;
    }
}
