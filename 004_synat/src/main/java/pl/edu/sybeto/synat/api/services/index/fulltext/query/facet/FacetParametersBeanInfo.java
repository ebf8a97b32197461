package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Makes the chained setters of {@link FacetParameters} visible as bean properties, so the values
 * can be copied by property name (e.g. to and from protobuf messages).
 */
public class FacetParametersBeanInfo extends SimpleBeanInfo {

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return new PropertyDescriptor[] { property("minCount", int.class), property("prefix", String.class),
                    property("sort", FacetSort.class), property("limit", int.class) };
        } catch (IntrospectionException | NoSuchMethodException e) {
            // Renaming an accessor without updating the names above ends here as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The accessors are named explicitly because the setters return FacetParameters, not void, and
     * bean introspection takes only void methods as setters. For example, "minCount" gives
     * getMinCount() and setMinCount(int).
     */
    private static PropertyDescriptor property(String name, Class<?> type) throws IntrospectionException, NoSuchMethodException {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return new PropertyDescriptor(name, FacetParameters.class.getMethod("get" + suffix),
                FacetParameters.class.getMethod("set" + suffix, type));
    }
}
