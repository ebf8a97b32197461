/*
 * Bean for one entry of a journal's title history, with a getter and setter per field and no
 * checks.
 */
package pl.edu.sybeto.synat.process.common.harvesting;

/**
 * Earlier or later title of a journal: its id or ISSN, title and years.
 */
public class TitleHistoryElement {

    /**
     * id and issn are independent fields; nothing here requires either of them to be set.
     */
    private String id;
    private String issn;
    private String titleName;
    /**
     * Years kept as one free-form string; nothing here parses it.
     */
    private String dateRange;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

}
