package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 *  Facade interface for converters.
 *  @param <S> the source before conversion (or argument)
 *  @param <D> the destination returned after conversion.
 */
public interface ClepsydraConverter<S,D> {
    
    /**
     * Converts one source value into one destination value.
     */
    public D convert(S source);
}
