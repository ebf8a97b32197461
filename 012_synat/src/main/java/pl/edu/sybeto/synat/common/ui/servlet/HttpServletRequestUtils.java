/*
 * Static helpers for request parameters: one lists the parameter names in a raw query string, the
 * other copies a parameter map without the given keys.
 */
package pl.edu.sybeto.synat.common.ui.servlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpServletRequestUtils {

    /**
     * Private, since all members are static and the class is not meant to be instantiated.
     */
    private HttpServletRequestUtils() {

    }

    public static List<String> getQueryStringParameterNames(String queryString){
        List<String> paramNames = new ArrayList<>();

        if(queryString == null){
            return paramNames;
        }

        // The part of each '&'-separated token before any '=' is taken as a name: "a=1&b=2" splits
        // into [a=1, b=2], giving [a, b].
        String split[] = queryString.split("&");

        for (int i=0; i<split.length; i++) {
            int eq = split[i].indexOf('=');
            // A token without '=' is taken whole as a name. An empty query string yields one empty
            // name, and a repeated name appears once for each time it occurs.
            paramNames.add(eq < 0 ? split[i] : split[i].substring(0, eq));
        }

        return paramNames;
    }

    public static Map<String, String[]> filterParametersMap(Map<String, String[]> parametersMap,
                                                            String[] unwantedParameters){
        // Works on a copy, so the caller's map stays unchanged. Unwanted names that are absent
        // from the map are simply ignored.
        Map<String, String[]> sourceParams = new HashMap<>(parametersMap);
        for(String s : unwantedParameters){
            sourceParams.remove(s);
        }
        return sourceParams;
    }

}
