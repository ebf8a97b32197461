/*
 * Converts a CoverableSet of strings into one custom property per value, using the value itself as
 * the supplementary key. When the set has a level, that level is stored on each property.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.model.user.CoverableSet;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public class DBCoverableSetTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<CoverableSet<String>>{

    @Override
    public Set<DBUserProfileCustomProperty> apply(CoverableSet<String> input) {
        Set<DBUserProfileCustomProperty> properties = Sets.newHashSet();
        // A null set or a null value collection gives an empty set, so nothing is stored for the
        // property.
        if(input == null || input.getValues() == null){
            return Sets.newHashSet();
        }
        for(String value : input.getValues()){
            DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
            property.setSupplementaryKey(value);
            if(input.getLevel() != null){
                setLevel(property, input.getLevel());
            }
            properties.add(property);
        }
        return properties;
    }

    /**
     * The raw class literal lets supportedPropertyClass return it as Class<CoverableSet<String>>,
     * so the type map matches any CoverableSet property whatever its element type, unless a name
     * converter claims that property.
     */
    private static final Class clazz = CoverableSet.class;// raw type, a parameterized class literal is not possible

    @Override
    public Class<CoverableSet<String>> supportedPropertyClass() {
        return clazz;
    }

}
