package pl.edu.sybeto.synat.id;

/**
 * Makes identifiers of new repository objects.
 */
public interface DocumentIdGenerator {

    /**
     * @param idType type of the object, e.g. "element" or "collection"
     * @return a new identifier, unique among all objects
     */
    String newId(String idType);
}
