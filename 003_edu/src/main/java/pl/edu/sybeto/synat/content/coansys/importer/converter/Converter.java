package pl.edu.sybeto.synat.content.coansys.importer.converter;

/**
 * An interface that represents object with conversion features.
 * 
 *
 * @param <S> type of a source object to be converted
 * @param <D> type of a destination object 
 */
public interface Converter<S, D> {

    /**
     * Method that converts source object to the destination one. 
     * @param source a source object
     * @return a destination object
     */
    public D convert(S source);
}
