/*
 * Stores a Date property as one custom property whose value is the epoch milliseconds written as a
 * decimal string.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * Converter for {@link Date} properties within {@link UserProfile}.
 */
@Component
public class DBDateTransformFunction extends BaseTransformFunction implements DBPropertyTypeTransformFunction<Date> {

    @Override
    public Class<Date> supportedPropertyClass() {
        return Date.class;
    }

    @Override
    public Set<DBUserProfileCustomProperty> apply(Date input) {
        DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
        // getTime counts milliseconds since the epoch, e.g. a date one second after it is stored
        // as "1000"; a null input stores a null value.
        String dateInput = input != null ? String.valueOf(input.getTime()) : null;
        setValue(property, dateInput);
        return Sets.newHashSet(property);
    }

}
