package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.InstitutionData;

/**
 * Dictionary of institutions that users may name as their affiliation.
 */
public interface InstitutionService {

	/**
	 * Institutions offered to users in affiliation choices.
	 */
	List<InstitutionData> getRelevantInstitutions();

	/**
	 * Every institution, unlike the filtered relevant list.
	 */
	List<InstitutionData> getAllInstitutions();
}
