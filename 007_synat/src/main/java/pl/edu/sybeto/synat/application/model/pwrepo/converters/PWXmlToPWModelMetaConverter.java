/*
 * Unmarshals the stream with JAXB into the class given at construction. The idPrefix argument is
 * not used.
 */
package pl.edu.sybeto.synat.application.model.pwrepo.converters;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import pl.edu.sybeto.model.transformers.TransformationException;

/**
 * Reads a PW repository XML record into its model class.
 */
public class PWXmlToPWModelMetaConverter<T> implements PWConverter<InputStream, T> {

    private final Class<T> modelClass;

    public PWXmlToPWModelMetaConverter(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public T convert(InputStream source, String idPrefix) throws TransformationException {
        try {
            // A new JAXBContext is created on every call. If the root unmarshals to another type,
            // cast throws ClassCastException, which is not wrapped.
            return modelClass.cast(JAXBContext.newInstance(modelClass).createUnmarshaller().unmarshal(source));
        } catch (JAXBException e) {
            // JAXB failures are rethrown as TransformationException, keeping the original as the
            // cause.
            throw new TransformationException(e);
        }
    }
}
