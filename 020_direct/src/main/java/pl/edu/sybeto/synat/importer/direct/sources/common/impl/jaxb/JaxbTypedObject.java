package pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb;

/**
 * Unmarshalled JAXB object with the type of document it holds, by which a converter is chosen.
 *
 * @param <T> type of the JAXB object
 */
public class JaxbTypedObject<T> {

    private T object;

    /**
     * The key by which a converter is chosen. Both fields stay null until set.
     */
    private String objectType;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

}
