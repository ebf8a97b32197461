package pl.edu.sybeto.synat.common.ui.servlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpServletRequestUtils {

    private HttpServletRequestUtils() {

    }

    public static List<String> getQueryStringParameterNames(String queryString){
        List<String> paramNames = new ArrayList<>();

        if(queryString == null){
            return paramNames;
        }

        // Every even-indexed token is taken as a name: "a=1&b=2" splits into [a, 1, b, 2], giving
        // [a, b].
        String split[] = queryString.split("[=&]");

        for (int i=0; i<split.length; i+=2) {
            paramNames.add(split[i]);
        }

        return paramNames;
    }

    public static Map<String, String[]> filterParametersMap(Map<String, String[]> parametersMap,
                                                            String[] unwantedParameters){
        // Works on a copy, so the caller's map, possibly an unmodifiable request map, stays
        // unchanged; unknown names are ignored.
        Map<String, String[]> sourceParams = new HashMap<>(parametersMap);
        for(String s : unwantedParameters){
            sourceParams.remove(s);
        }
        return sourceParams;
    }

}
