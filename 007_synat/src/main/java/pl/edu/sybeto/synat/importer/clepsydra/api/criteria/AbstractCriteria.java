package pl.edu.sybeto.synat.importer.clepsydra.api.criteria;

/**
 * Abstract class for every criteria implementation.
 */
public abstract class AbstractCriteria implements Criteria {

    @Override
    public boolean isTypeOf(Class<?> clazz) {
        // Exact class match only, so a subclass of the given class does not count as that type.
        return this.getClass().equals(clazz);
    }

}
