/*
 * Converts a ServiceDeployment to and from XML by delegating to a Spring OXM Marshaller and
 * Unmarshaller, which are injected through setters. retrieveServiceDeployment reads the
 * serviceDeployment request parameter, wraps it as a StreamSource and casts the unmarshalled
 * object. transform marshals the deployment into a StringWriter and returns the resulting String.
 * Mapping and I/O failures in both directions are rethrown as GeneralServiceException.
 */
package pl.edu.sybeto.synat.console.platformManagment.service.impl;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;

import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.console.platformManagment.service.ServiceDeploymentTransformer;

public class XmlServiceDeploymentTransformer implements ServiceDeploymentTransformer {

    /**
     * Only transform uses this field, and nothing checks it for null, so setMarshaller must run
     * before transform is called.
     */
    private Marshaller marshaller;

    /**
     * Only retrieveServiceDeployment uses this field, so it must likewise be set before that
     * method is called.
     */
    private Unmarshaller unmarshaller;

    @Override
    public ServiceDeployment retrieveServiceDeployment(HttpServletRequest request) {
        
        String xmlDeployment = request.getParameter("serviceDeployment");
        ServiceDeployment sd = null;
        try {
            Source source = new StreamSource(new StringReader(xmlDeployment));

            // The cast throws ClassCastException if the configured unmarshaller maps the XML root
            // to a different type.
            sd = (ServiceDeployment) unmarshaller.unmarshal(source);

        } catch (XmlMappingException e) {
            throw new GeneralServiceException(e);
        } catch (IOException e) {
            throw new GeneralServiceException(e);
        }

        return sd;
    }

    @Override
    public Object transform(ServiceDeployment serviceDeployment) {

        StringWriter sw = new StringWriter();
        // The StreamResult lets the marshaller write its text directly into the in-memory writer
        // that is read back below.
        Result result = new StreamResult(sw);

        try {
            marshaller.marshal(serviceDeployment, result);
        } catch (XmlMappingException e) {
            throw new GeneralServiceException(e);
        } catch (IOException e) {
            throw new GeneralServiceException(e);
        }
        return sw.toString();
    }

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

}
