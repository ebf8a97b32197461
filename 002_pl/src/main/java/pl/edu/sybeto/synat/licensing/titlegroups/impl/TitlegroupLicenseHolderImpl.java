package pl.edu.sybeto.synat.licensing.titlegroups.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;

/**
 * A holder backed by a synchronized map. Readers get copies, so a snapshot never changes under
 * iteration by the caller.
 */
public class TitlegroupLicenseHolderImpl<T> implements TitlegroupLicenseHolder<T> {


	// synchronized map of data
    protected final Map<String, T> synchronizedMap = Collections.synchronizedMap(new HashMap<String, T>());

    /**
     * The logger.
     */
    protected final Logger log = LoggerFactory.getLogger(getClass());


    /**
     * Returns data stored under the given id.
     * @param id
     * @return data or null if not present
     */
    @Override
    public T getData(String id) {
        return synchronizedMap.get(id);
    }

    /**
     * Method for adding data to holder concurrently
     *
     * @param dataToAdd new data that will be added to holder
     */
    @Override
    public void addData(Map<String, T> dataToAdd) {
        synchronized (synchronizedMap) {
            // Entries with existing keys are replaced. Nothing is ever removed.
            synchronizedMap.putAll(dataToAdd);
        }
    }

    /**
     * Returns new instance of internal data object
     *
     * @return a new HashMap with all data held by this holder
     */
    @Override
    public Map<String, T> listData() {
        // The returned HashMap is a separate map, so changing it never affects the holder, and
        // later additions do not appear in it.
        synchronized (synchronizedMap) {
            return new HashMap<String, T>(synchronizedMap);
        }
    }
	
}
