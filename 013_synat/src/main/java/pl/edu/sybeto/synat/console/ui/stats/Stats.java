/*
 * Describes a record of serial or book metadata filled one string field at a time; each add method
 * returns a Stats so calls can be chained, and toStringArray exports the collected values.
 */
package pl.edu.sybeto.synat.console.ui.stats;

public interface Stats {

    public Stats addDataSet(String dataSet);

    public Stats addIssn(String issn);

    public Stats addEissn(String eissn);

    public Stats addIsbn(String isbn);

    public Stats addId(String id);

    public Stats addUrl(String url);

    public Stats addFirstYear(String firstYear);

    public Stats addFirstVolume(String firstVolume);

    public Stats addFirstNumber(String firstNumber);

    public Stats addLastYear(String lastYear);

    public Stats addLastVolume(String lastVolume);

    public Stats addLastNumber(String lastNumber);

    /**
     * The interface fixes neither the array's length nor its field order; each implementation
     * decides both.
     */
    public String[] toStringArray();

    public String getLastYear();

    public String getId();

}
