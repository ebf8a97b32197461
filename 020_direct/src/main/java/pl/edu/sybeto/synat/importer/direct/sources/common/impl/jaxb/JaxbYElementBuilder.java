/*
 * Reads an XML resource through a Woodstox event reader, unmarshals it with JAXB into one object,
 * wraps it with a type through the typed object factory and asks the converter to turn it into
 * YElements. The JAXB context and the input factory are built once in the constructor, while each
 * build call gets its own unmarshaller and event reader. Read and parse failures and unsupported
 * types give an empty list instead of an exception. Such problems, and empty results, go to the
 * injected ProblemHandler when there is one, and to the log otherwise.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb;

import com.ctc.wstx.api.ReaderConfig;
import com.ctc.wstx.stax.WstxInputFactory;
import com.google.common.collect.Iterables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.importer.direct.sources.common.YElementBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.ConfigurationException;

/**
 * This implementation of {@link YElementBuilder} uses JAXB to transform documents into Java objects and then uses
 * {@link JaxbObjectConverter} to convert them into YElement.
 * 
 *
 * @param <T> type of jaxb object
 */
public class JaxbYElementBuilder<T> implements YElementBuilder {

    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger(JaxbYElementBuilder.class);

    /**
     * While this is false, build never calls debugInput and streams the resource straight into the
     * parser.
     */
    private static final boolean DEBUG = false;

    private final JAXBContext context;

    private final WstxInputFactory inputFactory = new WstxInputFactory();

    private final JaxbObjectConverter<T> objectConverter;

    private final JaxbTypedObjectFactory<T> typedObjectFactory;

    /**
     * Optional; when no handler is injected, reportProblem writes to the log instead.
     */
    @Autowired(required = false)
    private ProblemHandler problemHandler;

    /**
     * Instantiates new jaxb based builder which uses class objectFactoryClass for JAXB context and
     * objectConverter to transform objects read by jaxb.
     * 
     * @param objectFactoryClass class object for jaxb context
     * @param objectConverter converter of jaxb element into yelement
     */
    public JaxbYElementBuilder(Class<?> objectFactoryClass, JaxbObjectConverter<T> objectConverter, JaxbTypedObjectFactory<T> typedObjectFactory) {
        try {
            // After the conformance preset, namespaces are turned on, DTD validation is turned off
            // and external entities are not supported, so references to outside entities are not
            // resolved during reading.
            inputFactory.configureForXmlConformance();
            ReaderConfig config = inputFactory.getConfig();
            config.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
            config.setProperty(XMLInputFactory.IS_VALIDATING, false);
            config.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // A class JAXB cannot bind makes the constructor throw ConfigurationException instead
            // of failing later in build.
            context = JAXBContext.newInstance(objectFactoryClass);
        } catch (JAXBException e) {
            throw new ConfigurationException(e);
        }
        this.objectConverter = objectConverter;
        this.typedObjectFactory = typedObjectFactory;
    }

    @SuppressWarnings("unchecked")
    private JaxbTypedObject<T> unmarshall(InputStream stream) throws JAXBException, XMLStreamException {
        // A fresh unmarshaller per call, because JAXB unmarshallers are not thread-safe while the
        // context can be shared.
        Unmarshaller u = context.createUnmarshaller();
        T object = (T) u.unmarshal(inputFactory.createXMLEventReader(stream));
        if (object == null) {
            return null;
        }
        return typedObjectFactory.create(object);
    }

    /**
     * Reads the whole stream into memory, logs it at debug level and returns a new stream over the
     * same text; if copying fails, the original stream is returned.
     */
    private InputStream debugInput(InputStream stream) {
        try {
            StringWriter writer = new StringWriter();
            try {
                IOUtils.copy(stream, writer);
                stream = new ByteArrayInputStream(writer.toString().getBytes());
                LOGGER.debug(writer.toString());
            } finally {
                IOUtils.closeQuietly(writer);
            }
        } catch (IOException e) {
            LOGGER.debug("Couldn't create source for debugging", e);
        }
        return stream;
    }

    @Override
    public List<YElement> build(Resource resource) {
        JaxbTypedObject<T> object = null;
        // The stream is closed even when unmarshalling throws; the failure is reported as an error
        // and object stays null.
        try (InputStream stream = resource.getInputStream()) {
            if (DEBUG) {
                object = unmarshall(debugInput(stream));
            } else {
                object = unmarshall(stream);
            }
        } catch (JAXBException | XMLStreamException | IOException ex) {
            reportProblem(LogSeverity.ERROR, resource.toString(), "Couldn't create metadata", ex);
        }
        // A null here comes from a failed read or a null unmarshal result, and gives a mutable
        // empty list without calling the converter.
        if (object == null) {
            return new ArrayList<>();
        }
        if (objectConverter.supports(object.getObjectType())) {
            List<YElement> result = objectConverter.convert(object);
            // check if metadata are empty (which is empty object)
            if (Iterables.isEmpty(result)) {
                reportProblem(LogSeverity.WARN, resource.toString(), "Empty parsing result for type: " + object.getObjectType(), null);
            }
            return result;
        }
        // For an unsupported type, the caller gets an immutable empty list, unlike the mutable
        // list returned after a failed read.
        reportProblem(LogSeverity.ERROR, resource.toString(), "Not supported component type: " + object.getObjectType(), null);
        return Collections.emptyList();
    }

    /**
     * With a handler, the exception is passed on when there is one, and the message otherwise;
     * without a handler, message and exception go to the log at the given severity.
     */
    private void reportProblem(LogSeverity severity, String object, String message, Exception e) {
        if (problemHandler != null) {
            if (e == null) {
                problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.DOCUMENT, object, "resource import", message);
            } else {
                problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.DOCUMENT, object, "resource import", e);
            }
        } else {
            logError(severity, message, e);
        }
    }

    private void logError(LogSeverity severity, String message, Exception e) {
        // Any severity other than ERROR is logged as a warning.
        if (LogSeverity.ERROR == severity) {
            LOGGER.error(message, e);
        } else {
            LOGGER.warn(message, e);
        }
    }

}
