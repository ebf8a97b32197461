/*
 * Keeps seventeen fixed subdisciplines, each with a parent discipline id, its own id and a Polish
 * label. The relevant list is the first ten entries by position. The full list is returned as is.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.SubdisciplineData;
import pl.edu.sybeto.synat.portal.services.SubdisciplineService;

public class MockSubdisciplineService implements SubdisciplineService {

    /**
     * Insertion order decides which entries count as relevant.
     */
    private List<SubdisciplineData> disciplines = new ArrayList<SubdisciplineData>();

    public MockSubdisciplineService() {
        // The first argument is the parent discipline id and matches ids used by the discipline
        // mock; socialScience3 has no children here.
        disciplines.add(new SubdisciplineData("humanisticScience","philosophy", "Filozofia"));
        disciplines.add(new SubdisciplineData("humanisticScience", "archeology", "Arheologia"));
        disciplines.add(new SubdisciplineData("humanisticScience", "something", "Humanistyczna inna"));
        disciplines.add(new SubdisciplineData("naturalScience", "tree", "Drzewa"));
        disciplines.add(new SubdisciplineData("naturalScience", "animals", "Zwierz\u0119ta"));
        disciplines.add(new SubdisciplineData("naturalScience", "rocks", "Kamienie"));
        disciplines.add(new SubdisciplineData("techScience", "enginering", "In\u017cynieria"));
        disciplines.add(new SubdisciplineData("techScience", "building", "Budownictwo"));
        disciplines.add(new SubdisciplineData("socialScience", "facebook", "Facebook"));
        disciplines.add(new SubdisciplineData("socialScience", "G+", "Google puls"));

        disciplines.add(new SubdisciplineData("socialScience1", "social11", "Nauki spo\u0142eczne 1/1"));
        disciplines.add(new SubdisciplineData("socialScience1", "social12", "Nauki spo\u0142eczne 1/2"));
        disciplines.add(new SubdisciplineData("socialScience1", "social13", "Nauki spo\u0142eczne 1/3"));

        disciplines.add(new SubdisciplineData("socialScience2", "social21", "Nauki spo\u0142eczne 2/1"));
        disciplines.add(new SubdisciplineData("socialScience2", "social22", "Nauki spo\u0142eczne 2/2"));

        disciplines.add(new SubdisciplineData("socialScience4", "social41", "Nauki spo\u0142eczne 4/1"));
        disciplines.add(new SubdisciplineData("socialScience4", "social42", "Nauki spo\u0142eczne 4/2"));
    }

    @Override
    public List<SubdisciplineData> getSubisciplines(String parentId) {

        return null;
    }

    @Override
    public List<SubdisciplineData> getRelevantSubdisciplines() {
        // subList(0, 10) is a live view of philosophy through G+, so the numbered socialScience
        // children added later never appear among the relevant ones.
        return disciplines.subList(0, 10);
    }

    @Override
    public List<SubdisciplineData> getAllSubdisciplines() {
        // Returns the internal list itself, so external changes affect every later caller.
        return disciplines;
    }

}
