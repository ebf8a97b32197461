/*
 * Base for type converters of Serializable values such as Integer, Long and Boolean. The value's
 * toString text becomes the value entry of a single custom property, and a null input stores a
 * null value.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.user.profile.converters.BaseTransformFunction;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

@Component
public abstract class DBSerializableTransformFunction<T extends Serializable> extends BaseTransformFunction implements DBPropertyTypeTransformFunction<T>{

	@Override
	public Set<DBUserProfileCustomProperty> apply(T input) {
		DBUserProfileCustomProperty property = new DBUserProfileCustomProperty();
		setValue(property, input != null ? input.toString() : null);
		return Sets.newHashSet(property);
	}

}
