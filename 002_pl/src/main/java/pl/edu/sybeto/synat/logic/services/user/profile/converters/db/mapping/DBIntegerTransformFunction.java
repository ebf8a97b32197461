/*
 * Stores Integer properties as their decimal string through the shared serializable converter,
 * registered under Integer.class.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import org.springframework.stereotype.Component;

@Component
public class DBIntegerTransformFunction extends DBSerializableTransformFunction<Integer> {

	@Override
	public Class<Integer> supportedPropertyClass() {
		return Integer.class;
	}

}
