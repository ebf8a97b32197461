/*
 * Holds twenty-four statistic entries built in the constructor and hands out the list itself
 * through getData. The entries are eight records, ID1 to ID8, repeated three times in the same
 * order, so ids are not unique within the list. Each record has an id, a display string, an image
 * path, a text and a float value. Nothing ranks or filters the entries here; they come back
 * exactly as inserted.
 */
package pl.edu.sybeto.synat.portal.services.person;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.StatisticData;

public class MockStatisticDataService {
    /**
     * Insertion order is kept, so anything keyed by id sees each id three times.
     */
    private List<StatisticData> data = new ArrayList<StatisticData>();

    public MockStatisticDataService() {
        
            // Within each block of eight, the float values are 9, 89, 77, 314, 0, 1, 101 and 11,
            // in no order, so any consumer that needs a ranking has to sort them itself.
            data.add(new StatisticData("ID1", "Adam Przykladowy", "/resources/portal/images/2.png", "opis1", 9f));
            data.add(new StatisticData("ID2", "Ewa Testowa", "/resources/portal/images/2.png", "opis2", 89f));
            data.add(new StatisticData("ID3", "tytul3", "/resources/portal/images/2.png", "opis3", 77f));
            data.add(new StatisticData("ID4", "tytul4", "/resources/portal/images/2.png", "opis4", 314f));
            data.add(new StatisticData("ID5", "tytul5", "/resources/portal/images/2.png", "opis5", 0f));
            data.add(new StatisticData("ID6", "tytul6", "/resources/portal/images/2.png", "opis6", 1f));
            data.add(new StatisticData("ID7", "tytul7", "/resources/portal/images/2.png", "opis7", 101f));
            data.add(new StatisticData("ID8", "tytul8", "/resources/portal/images/2.png", "opis8", 11f));
            // A second copy of the eight records begins here, identical to the first, and a third
            // starts at ID1 below.
            data.add(new StatisticData("ID1", "Adam Przykladowy", "/resources/portal/images/2.png", "opis1", 9f));
            data.add(new StatisticData("ID2", "Ewa Testowa", "/resources/portal/images/2.png", "opis2", 89f));
            data.add(new StatisticData("ID3", "tytul3", "/resources/portal/images/2.png", "opis3", 77f));
            data.add(new StatisticData("ID4", "tytul4", "/resources/portal/images/2.png", "opis4", 314f));
            data.add(new StatisticData("ID5", "tytul5", "/resources/portal/images/2.png", "opis5", 0f));
            data.add(new StatisticData("ID6", "tytul6", "/resources/portal/images/2.png", "opis6", 1f));
            data.add(new StatisticData("ID7", "tytul7", "/resources/portal/images/2.png", "opis7", 101f));
            data.add(new StatisticData("ID8", "tytul8", "/resources/portal/images/2.png", "opis8", 11f));
            data.add(new StatisticData("ID1", "Adam Przykladowy", "/resources/portal/images/2.png", "opis1", 9f));
            data.add(new StatisticData("ID2", "Ewa Testowa", "/resources/portal/images/2.png", "opis2", 89f));
            data.add(new StatisticData("ID3", "tytul3", "/resources/portal/images/2.png", "opis3", 77f));
            data.add(new StatisticData("ID4", "tytul4", "/resources/portal/images/2.png", "opis4", 314f));
            data.add(new StatisticData("ID5", "tytul5", "/resources/portal/images/2.png", "opis5", 0f));
            data.add(new StatisticData("ID6", "tytul6", "/resources/portal/images/2.png", "opis6", 1f));
            data.add(new StatisticData("ID7", "tytul7", "/resources/portal/images/2.png", "opis7", 101f));
            data.add(new StatisticData("ID8", "tytul8", "/resources/portal/images/2.png", "opis8", 11f));
            
    }

    /**
     * Returns the internal list, not a copy, so callers that add or remove items change it for all
     * later callers.
     */
    public List<StatisticData> getData() {
        return data;
    }

    
}
