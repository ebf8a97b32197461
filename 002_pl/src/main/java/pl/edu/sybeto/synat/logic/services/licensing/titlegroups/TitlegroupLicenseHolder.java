package pl.edu.sybeto.synat.logic.services.licensing.titlegroups;

import java.util.Map;

/**
 * Holds license required configuration parameters. Replaces collections. Collections are not
 * read only and can be modified in different places.
 *
 * @param <T>
 */
public interface TitlegroupLicenseHolder<T> {
	
	/**
	 * Get data for the given key.
	 * 
	 * @param key key which is matched against the held data
	 * @return data for the key
	 */
	T getData(String key);
	
	/**
	 * Replace data with new data informations.
	 * 
	 * @param dataMap
	 */
	void replaceData(Map<String, T> dataMap);
	
	/**
	 * List current data.
	 * 
	 * @return actual data
	 */
	Map<String, T> listData();
}
