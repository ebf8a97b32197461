package pl.edu.sybeto.synat.application.model.pwrepo.converters;

import pl.edu.sybeto.model.transformers.TransformationException;

/**
 * One step of the conversion of PW repository records.
 *
 * @param <S> what is converted
 * @param <T> what it becomes
 */
public interface PWConverter<S, T> {

    /**
     * @param idPrefix prefix of the ids given to the converted objects
     */
    T convert(S source, String idPrefix) throws TransformationException;
}
