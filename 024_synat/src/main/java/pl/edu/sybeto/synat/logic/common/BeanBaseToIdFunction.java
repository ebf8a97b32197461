package pl.edu.sybeto.synat.logic.common;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * Function transformation bean to its unique id
 */
public class BeanBaseToIdFunction implements Function<BeanBase<?>, Long> {

    
    /* (non-Javadoc)
     * @see com.google.common.base.Function#apply(java.lang.Object)
     */
    @Override
    public Long apply(BeanBase<?> input) {
        // A null bean yields a null id rather than a NullPointerException.
        return input!=null?input.getId():null;
    }

}
