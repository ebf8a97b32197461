/*
 * Supplies eleven fixed disciplines, each with an id and a Polish label, built in the constructor.
 * The relevant list is the first six entries by position, and the full list is all eleven.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.DisciplineData;
import pl.edu.sybeto.synat.portal.services.DisciplineService;

public class MockDisciplineService implements DisciplineService {

    /**
     * Insertion order matters, because getRelevantDisciplines picks entries by position.
     */
    private List<DisciplineData> disciplines = new ArrayList<DisciplineData>();

    public MockDisciplineService() {
        disciplines.add(new DisciplineData("humanisticScience", "Nauki humanistyczne"));
        disciplines.add(new DisciplineData("naturalScience", "Nauki przytodnicze"));
        disciplines.add(new DisciplineData("techScience", "Nauki techniczne"));
        disciplines.add(new DisciplineData("agricultureScience", "Nauki rolnicze"));
        disciplines.add(new DisciplineData("healthScience", "Nauki o zdrowiu"));
        disciplines.add(new DisciplineData("computerScience", "Nauki informatyczne"));
        disciplines.add(new DisciplineData("socialScience", "Nauki spo\u0142eczne"));
        disciplines.add(new DisciplineData("socialScience1", "Nauki spo\u0142eczne 1"));
        disciplines.add(new DisciplineData("socialScience2", "Nauki spo\u0142eczne 2"));
        disciplines.add(new DisciplineData("socialScience3", "Nauki spo\u0142eczne 3"));
        disciplines.add(new DisciplineData("socialScience4", "Nauki spo\u0142eczne 4"));
    }

    @Override
    public List<DisciplineData> getRelevantDisciplines() {
        // subList(0, 6) is a live view of positions 0 to 5, humanisticScience through
        // computerScience; with fewer than six entries it would throw IndexOutOfBoundsException.
        return disciplines.subList(0, 6);
    }

    @Override
    public List<DisciplineData> getAllDisciplines() {
        // Returns the internal list itself, so a caller that modifies it changes what every later
        // call sees.
        return disciplines;
    }

}
