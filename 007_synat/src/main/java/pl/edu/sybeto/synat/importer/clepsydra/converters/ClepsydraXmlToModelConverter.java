/*
 * Unmarshals an XML string into an instance of the class given to the constructor, using JAXB over
 * a StAX stream reader. The JAXB context is built once per converter, while an unmarshaller and
 * input factory are created anew on each convert call. Failure to build the context is rethrown as
 * a configuration exception, and any unmarshalling or XML reading error as a stream exception, so
 * convert never returns a partial result.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraConfigurationException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;

/**
 * Converter from xml string into model class. Uses JAXB.
 */
public class ClepsydraXmlToModelConverter<D> implements ClepsydraConverter<String, D> {

    /**
     * Built once and shared across calls; a JAXBContext can be reused, unlike an Unmarshaller.
     */
    private JAXBContext jc;
    
    public ClepsydraXmlToModelConverter(Class<D> clazz) {
        try{
            jc = JAXBContext.newInstance(clazz);
        }
        catch(JAXBException e){
            throw new ClepsydraConfigurationException(e);
        }
    }
    
    @Override
    public D convert(String source) {
        D result = null;
        try {
            // A fresh unmarshaller per call, since Unmarshaller instances are not safe to share
            // between threads.
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            // external entities are not resolved while reading the input
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(source));
            // The cast to D is unchecked because of erasure, so a root element of another type
            // fails only where the caller uses the result.
            result = (D) unmarshaller.unmarshal(reader);
        } catch (JAXBException e) {
            throw new ClepsydraXMLStreamException(e);
        } catch (XMLStreamException e) {
            throw new ClepsydraXMLStreamException(e);
        }
        
        return result;
    }

}
