/*
 * Holds the stateful check shared by proxy factories: a service is stateful only when its
 * "stateful" feature is exactly "true".
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.util.Map;

/**
 * Provide shared logic for ProxyFactory.
 *
 */
public abstract class BaseProxyFactory {

    /**
     * A missing key, "TRUE" or any other value gives false.
     */
    protected boolean isStateful(Map<String, String> serviceFeatures) {
        String value = serviceFeatures.get("stateful");
        boolean result;
        if ("true".equals(value)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
