/*
 * Serves a fixed list of three institutions, built once in the constructor, each with its third
 * constructor argument left null.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.InstitutionData;
import pl.edu.sybeto.synat.portal.services.InstitutionService;

public class MockInstitutionService implements InstitutionService {

	private List<InstitutionData> institutions;

	public MockInstitutionService() {
		institutions = new ArrayList<InstitutionData>();
		institutions.add(new InstitutionData("UW", "Uniwersytet Warszawski", null));
		institutions.add(new InstitutionData("ICM", "Interdyscyplinarne Centrum Modelowania matematycznego i komputerowego", null));
		institutions.add(new InstitutionData("PW", "Politechnikwa Warszawska", null));
	}
	
	@Override
	public List<InstitutionData> getRelevantInstitutions() {
		// subList(0, 3) is a view over all three entries; it would throw IndexOutOfBoundsException
		// if fewer than three had been added.
		return institutions.subList(0, 3);
	}


    @Override
    public List<InstitutionData> getAllInstitutions() {
        return institutions;
    }
}
