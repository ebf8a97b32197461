/*
 * Turns positional method parameters into a map keyed "methodParameter1", "methodParameter2" and
 * so on; e.g. {"a","b"} gives methodParameter1=a and methodParameter2=b, while null gives an empty
 * map.
 */
package pl.edu.sybeto.synat.logic.services.audit.impl;

import java.util.HashMap;
import java.util.Map;

public class PortalAudit2ServiceUtils {
    
    public static Map<String, String> convertMethodParametersToMap(String[] methodParameters) {
        
        Map<String, String> result = new HashMap<String, String>();
        if(methodParameters != null) {
            int i = 1;
            for (String s : methodParameters) {
                result.put("methodParameter" + (i++), s);
            }
        }
        return result;
    }

}
