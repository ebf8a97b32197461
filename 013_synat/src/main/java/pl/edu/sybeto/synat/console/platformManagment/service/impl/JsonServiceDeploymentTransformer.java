/*
 * Converts a ServiceDeployment to and from JSON with a single Jackson ObjectMapper, created in the
 * constructor and shared by both methods. The incoming side reads the request parameter named
 * serviceDeployment and binds it to a ServiceDeployment. The outgoing side writes JSON text, so
 * transform returns a String even though its declared type is Object. Jackson IOExceptions in
 * either direction are rethrown as GeneralBusinessException.
 */
package pl.edu.sybeto.synat.console.platformManagment.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.console.platformManagment.service.ServiceDeploymentTransformer;

public class JsonServiceDeploymentTransformer implements ServiceDeploymentTransformer {
    
    
    private ObjectMapper objectMapper;
    
    
    public JsonServiceDeploymentTransformer() {                
        this.objectMapper = new ObjectMapper();
    }

    @Override
    public ServiceDeployment retrieveServiceDeployment(HttpServletRequest request) {
        String jsonDeployment = request.getParameter("serviceDeployment");
        ServiceDeployment result = null;
        try {
            result = objectMapper.readValue(jsonDeployment, ServiceDeployment.class);
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }      
        return result;
    }

    @Override
    public Object transform(ServiceDeployment serviceDeployment) {
        StringWriter sw = new StringWriter();      
        try {
            // The JSON is written into an in-memory StringWriter, and its buffered text is
            // returned once writeValue completes.
            objectMapper.writeValue(sw, serviceDeployment);
        } catch (IOException e) {
            throw new GeneralBusinessException(e);
        }
        return sw.toString();
    }

}
