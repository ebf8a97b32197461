/*
 * Holds the licences in a list and finds one by id with a linear scan, returning the first match.
 */
package pl.edu.sybeto.synat.logic.services.licence.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.LicensingData;
import pl.edu.sybeto.synat.logic.services.licence.LicenseDictionaryService;

/**
 * The licences the platform is configured with (the list set in its context), in their order.
 */
public class LicenseDictionaryServiceImpl implements LicenseDictionaryService {

	/**
	 * A view returned by getAvalibleLicensing reads through to the list it was made from, not one
	 * set later.
	 */
	private List<LicensingData> licences = new ArrayList<LicensingData>();

	@Override
	public LicensingData getLicensingDatabyId(String id) {
		for (LicensingData licence : licences) {
			// A null argument simply finds nothing, but a licence whose id is null throws
			// NullPointerException.
			if (licence.getId().equals(id)) {
				return licence;
			}
		}
		return null;
	}

	@Override
	public List<LicensingData> getAvalibleLicensing() {
		return Collections.unmodifiableList(licences);
	}

	public void setLicences(List<LicensingData> licences) {
		this.licences = licences;
	}
}
