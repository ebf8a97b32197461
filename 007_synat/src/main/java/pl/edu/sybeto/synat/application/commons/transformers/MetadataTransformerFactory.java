package pl.edu.sybeto.synat.application.commons.transformers;

/**
 * Gives the reader, writer or model converter between a metadata format and a model, or between two
 * models.
 */
public interface MetadataTransformerFactory {

    <T> MetadataReader<T> getReader(MetadataFormat source, MetadataModel<T> target);

    <T> MetadataWriter<T> getWriter(MetadataModel<T> source, MetadataFormat target);

    <S, T> MetadataModelConverter<S, T> getModelConverter(MetadataModel<S> source, MetadataModel<T> target);

}
