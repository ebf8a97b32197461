package pl.edu.sybeto.synat.console.servicePicking.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold multiple service picking request data and result data.
 */
public class PickedServicesData {
    /**
     * Starts as an empty map, so a POST with no pickedServices parameters binds nothing and the
     * handler's loop runs zero times.
     */
    private Map<String, String> pickedServices = new HashMap<String, String>();
    /**
     * Null means the POST handler redirects to "/"; any other value still passes through the
     * redirect check.
     */
    private String redirectPath;


    /**
     * Getter for picked service GLOBAL_IDs. Keys are service type names, while values are service's GLOBAL_ID.
     * @return picked services
     */
    public Map<String, String> getPickedServices() {
        return pickedServices;
    }

    /**
     * Setter for picked service GLOBAL_IDs. Keys are service type names, while values are service's GLOBAL_ID.
     * @param pickedServices picked services
     */
    public void setPickedServices(Map<String, String> pickedServices) {
        this.pickedServices = pickedServices;
    }

    /**
     * Getter for path to redirect after service's have been picked.
     * @return accessor path
     */
    public String getRedirectPath() {
        return redirectPath;
    }

    /**
     * Setter for path to redirect after service's have been picked.
     * @param redirectPath accessor path
     */
    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }
}
