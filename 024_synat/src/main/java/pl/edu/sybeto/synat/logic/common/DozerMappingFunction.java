package pl.edu.sybeto.synat.logic.common;

import com.google.common.base.Function;

import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

/**
 * Standard Function utilizing DozerBeanMapper
 * @param <F> function argument type
 * @param <T> function result type 
 */
public class DozerMappingFunction<F,T> implements Function<F, T> {
    /**
     * A new DozerBeanMapper per instance, built with no mapping files, so only default field
     * mapping applies.
     */
    protected final Mapper mapper = new DozerBeanMapper();
    private final Class<T> mapTo;
    
    /**
     * Constructor for objects which has no dedicated transformation methods
     * @param mapTo class to which object should be converted by Dozer
     */
    public DozerMappingFunction(Class<T> mapTo) {
        super();
        this.mapTo = mapTo;
    }
    
    /* (non-Javadoc)
     * @see com.google.common.base.Function#apply(java.lang.Object)
     */
    @Override    
    public T apply(F input) {
        // Null input maps to null and Dozer is not called.
        return input!=null?mapper.map(input, mapTo):null;
    }
}
