/*
 * Holds a fixed list of six brief elements, built once in the constructor, each with the same
 * image path and only its id, title and description numbered one to six.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.BriefElementData;

public class MockBriefElementDataService {

    private List<BriefElementData> data;

    public MockBriefElementDataService() {
        data = new ArrayList<BriefElementData>();
        data.add(new BriefElementData("ID1", "tytul1", "/resources/portal/images/2.png", "opis1"));
        data.add(new BriefElementData("ID2", "tytul2", "/resources/portal/images/2.png", "opis2"));
        data.add(new BriefElementData("ID3", "tytul3", "/resources/portal/images/2.png", "opis3"));
        data.add(new BriefElementData("ID4", "tytul4", "/resources/portal/images/2.png", "opis4"));
        data.add(new BriefElementData("ID5", "tytul5", "/resources/portal/images/2.png", "opis5"));
        data.add(new BriefElementData("ID6", "tytul6", "/resources/portal/images/2.png", "opis6"));
    }

    /**
     * Hands out the field itself, so a change one caller makes to the list is seen by every later
     * caller.
     */
    public List<BriefElementData> getData() {
        return data;
    }
}
