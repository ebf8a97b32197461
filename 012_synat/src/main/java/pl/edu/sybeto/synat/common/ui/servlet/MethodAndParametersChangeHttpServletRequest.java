package pl.edu.sybeto.synat.common.ui.servlet;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Wrapper for HTTP servlet request allowing to store different HTTP method and parameters
 */
public class MethodAndParametersChangeHttpServletRequest extends HttpServletRequestWrapper {
    /**
     * Every parameter accessor below reads this map instead of the wrapped request, so replacing
     * it changes what downstream code sees everywhere.
     */
    private String method;
    private Map<String, String[]> parametersMap;

    public MethodAndParametersChangeHttpServletRequest(HttpServletRequest request) {
        super(request);
        this.method = request.getMethod();
        this.parametersMap = request.getParameterMap();
    }

    public MethodAndParametersChangeHttpServletRequest(HttpServletRequest request, String newMethod) {
        super(request);
        this.method = newMethod;
        this.parametersMap = request.getParameterMap();
    }

    public MethodAndParametersChangeHttpServletRequest(HttpServletRequest request, String newMethod, Map<String, String[]> newParametersMap){
        super(request);
        this.method = newMethod;
        this.parametersMap = newParametersMap;
    }

    /**
     * Will get new HTTP method
     * @return new HTTP method
     */
    @Override
    public String getMethod(){
        return this.method;
    }

    @Override
    public String getParameter(String name){
        // Absent names give null; for multi-valued parameters only the first value is returned.
        if(this.parametersMap.get(name) == null){
            return null;
        }

        String[] values = this.parametersMap.get(name);

        return values[0];
    }

    /**
     * Will get new parameters map
     * @return new parameters
     */
    @Override
    public Map<String, String[]> getParameterMap(){
        // Read-only view: callers cannot modify the stored map through it, but changes made to the
        // map passed into the constructor still show through.
        return Collections.unmodifiableMap(this.parametersMap);
    }

    /**
     * Will get new parameter names
     * @return returns new parameter names
     */
    @Override
    public Enumeration<String> getParameterNames() {
        return Collections.enumeration(this.parametersMap.keySet());
    }

    @Override
    public String[] getParameterValues(String name){
        // Returns the stored array itself, not a copy, or null for absent names.
        return this.parametersMap.get(name);
    }
}
