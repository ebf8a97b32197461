/*
 * Makes Spring's protected property loading public, turning each IOException into an unchecked
 * GeneralBusinessException so callers need no checked handling.
 */
package pl.edu.sybeto.synat.container;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.support.PropertiesLoaderSupport;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

public class PropertiesLoader extends PropertiesLoaderSupport {

    public Properties getProperties() {
        try {
            // Merges the local properties with those read from the configured locations.
            return mergeProperties();
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }
    }

    public void addProperties(Properties properties) {
        try {
            // Reads the configured locations into the given object; it does not register that
            // object as a source.
            loadProperties(properties);
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }
    }
}
