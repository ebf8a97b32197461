package pl.edu.sybeto.synat.application.commons.transformers;

/**
 * Converts objects of one metadata model into another.
 *
 * @param <S> source model type
 * @param <T> target model type
 */
public interface MetadataModelConverter<S, T> {

    MetadataModel<S> getSourceModel();

    MetadataModel<T> getTargetModel();

    /**
     * The hints are optional, and a call may pass none.
     */
    T convert(S source, Object... hints) throws TransformationException;

}
