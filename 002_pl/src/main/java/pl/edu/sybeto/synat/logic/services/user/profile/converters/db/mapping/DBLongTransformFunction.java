/*
 * Stores Long properties as decimal strings through the shared serializable converter, keyed by
 * Long.class.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import org.springframework.stereotype.Component;

@Component
public class DBLongTransformFunction extends DBSerializableTransformFunction<Long> {

	@Override
	public Class<Long> supportedPropertyClass() {
		return Long.class;
	}

}
