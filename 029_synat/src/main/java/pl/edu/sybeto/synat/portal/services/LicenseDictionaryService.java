package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.LicensingData;

/**
 * Dictionary of the licences a resource may be published under.
 */
public interface LicenseDictionaryService {

	/**
	 * @return the licence, or null when the dictionary has none of that id
	 */
	LicensingData getLicensingDatabyId(String id);

	/**
	 * All licences a user may choose from when publishing.
	 */
	List<LicensingData> getAvalibleLicensing();
}
