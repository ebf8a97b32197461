/*
 * Stores Boolean wrapper properties through the shared serializable converter, registered under
 * Boolean.class so it does not match primitive booleans.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import org.springframework.stereotype.Component;

@Component
public class DBBooleanTransformFunction extends DBSerializableTransformFunction<Boolean>{

    @Override
    public Class<Boolean> supportedPropertyClass() {
        return Boolean.class;
    }

}
