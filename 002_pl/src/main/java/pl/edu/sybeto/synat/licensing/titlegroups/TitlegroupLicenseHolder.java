package pl.edu.sybeto.synat.licensing.titlegroups;

import java.util.Map;

/**
 * Interface describes how object data holders should be implemented
 * @param <T>
 */
public interface TitlegroupLicenseHolder<T> {
    /**
     * Returns data stored under the given id.
     * @param id
     * @return data or null if not present
     */
    T getData(String id);

    /**
     * Method for adding data to holder concurrently
     * @param dataToAdd
     *          new data that will be added to holder
     */
    void addData(Map<String, T> dataToAdd);

    /**
     * Returns new instance of internal data object
     * @return a new HashMap with all data held by the holder
     */
    Map<String, T> listData();
}
