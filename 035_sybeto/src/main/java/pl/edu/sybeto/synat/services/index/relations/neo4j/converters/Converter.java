package pl.edu.sybeto.synat.services.index.relations.neo4j.converters;

/**
 * Interface for conversions from domain objects used by neo4j driver to
 * Relation service core domain objects.
 * 
 * 
 * @param <S> class that should be converted from.
 * @param <T> class that should be converted to.
 */
public interface Converter<S, T> {
    
    /**
     * Convert given S object to T object.
     * 
     * @param source object that should be converted
     * @return object that represent S object in target format.
     */
    public T convert(S source);
}
