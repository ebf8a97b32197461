/*
 * Provides four fixed science fields with ids "1" to "4", filled in the constructor and returned
 * as the same internal list on every call.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.ScienceFieldData;
import pl.edu.sybeto.synat.portal.services.ScienceFieldService;

public class MockScienceFieldService implements ScienceFieldService {

    private List<ScienceFieldData> scienceFields = new ArrayList<ScienceFieldData>();

    public MockScienceFieldService() {
        
        scienceFields.add(new ScienceFieldData("1", "Dziedzina 1"));
        scienceFields.add(new ScienceFieldData("2", "Dziedzina 2"));
        scienceFields.add(new ScienceFieldData("3", "Dziedzina 3"));
        scienceFields.add(new ScienceFieldData("4", "Dziedzina 4"));
    }

    @Override
    public List<ScienceFieldData> getAllScienceFields() {
       // Callers receive the internal list, not a copy, so their changes persist across calls.
       return scienceFields;
    }

}
