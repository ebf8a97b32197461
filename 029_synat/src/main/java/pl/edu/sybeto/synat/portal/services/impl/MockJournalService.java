/*
 * Returns seven fixed journals, each with an id, a title and an image value, built anew on every
 * call.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.JournalData;
import pl.edu.sybeto.synat.portal.services.JournalService;

public class MockJournalService implements JournalService {


    @Override
    public List<JournalData> getRelevantJournals() {
        // A fresh list is made per call, so callers may modify the result without affecting later
        // calls.
        List<JournalData> disciplines = new ArrayList<JournalData>();
        disciplines.add(new JournalData("aaaaaaa", "Science", "/resources/portal/images/1.PNG"));
        disciplines.add(new JournalData("bbbbbbb", "National geographic", "/resources/portal/images/1.PNG"));
        disciplines.add(new JournalData("ccccccc", "Some journal", "/resources/portal/images/2.png"));
        disciplines.add(new JournalData("dddd", "Swiat nauki", "/resources/portal/images/1.png"));
        disciplines.add(new JournalData("eeee", "Test journal", "78yh"));
        disciplines.add(new JournalData("fffff", "Twoj Styl", "/resources/portal/images/2.png"));
        disciplines.add(new JournalData("ggggg", "Pani domu", "645645323"));
        return disciplines;
    }

}
