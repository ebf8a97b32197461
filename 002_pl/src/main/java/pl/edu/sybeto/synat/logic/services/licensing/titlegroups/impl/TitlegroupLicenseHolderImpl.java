package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;

/**
 * Holds the current titlegroups data in memory; a reload replaces all of it at once.
 */
public class TitlegroupLicenseHolderImpl<T> implements TitlegroupLicenseHolder<T> {

    /**
     * Volatile, so a replaced map is seen by readers on all threads.
     */
    private volatile Map<String, T> data = Collections.emptyMap();

    @Override
    public T getData(String key) {
        return data.get(key);
    }

    @Override
    public void replaceData(Map<String, T> dataMap) {
        // Copying first keeps later changes to the caller's map out of the held data.
        data = Collections.unmodifiableMap(new HashMap<String, T>(dataMap));
    }

    @Override
    public Map<String, T> listData() {
        return data;
    }
}
