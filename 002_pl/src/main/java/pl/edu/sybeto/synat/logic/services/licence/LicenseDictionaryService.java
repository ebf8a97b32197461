package pl.edu.sybeto.synat.logic.services.licence;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.LicensingData;

/**
 * Dictionary of the licences a resource may be published under.
 */
public interface LicenseDictionaryService {

	/** The licence of the id, or null when the dictionary has none (for YModelUtils.prepareLicensingData). */
	LicensingData getLicensingDatabyId(String id);

	/**
	 * The configured licences in their order. The implementation returns a read-only view.
	 */
	List<LicensingData> getAvalibleLicensing();
}
