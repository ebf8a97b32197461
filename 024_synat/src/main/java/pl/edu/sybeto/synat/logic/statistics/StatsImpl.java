/*
 * Holds one statistics record as a plain mutable bean: a data set label, a title, several
 * identifiers and links, a coverage range from first to last issue, counts of child entries, and
 * two flags. Every member only stores or returns its field. Nothing validates, converts or derives
 * values, so callers may fill the record through the setters in any order and read it back through
 * the getters.
 */
package pl.edu.sybeto.synat.logic.statistics;

public class StatsImpl {

	private String dataSet;

	private String title;
	private String issn;
	private String eissn;
	private String isbn;
	private String eisbn;
	private String id;
	private String url;
	private String openUrl;

	/**
	 * The coverage bounds are kept exactly as given; nothing parses or compares them, so a first
	 * year later than the last year is stored without complaint.
	 */
	private String firstYear;
	private String firstVolume;
	private String firstNumber;
	private String lastYear;
	private String lastVolume;
	private String lastNumber;

	/**
	 * Both counts start at 0, so a record whose counts were never set reads as zero. Their setters
	 * accept null, after which the getters return null and unboxing that result would throw.
	 */
	private Integer childrenCount = 0;
	private Integer childrenContentCount = 0;
	/**
	 * No code in the class ties this flag to the child counts, so a caller must keep them
	 * consistent.
	 */
	private boolean selfContainsContent = false;
	
	/**
	 * Starts false and changes only through setLicensed.
	 */
	private boolean licensed = false;
	
	public void setDataSet(String dataSet) {
		this.dataSet = dataSet;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}
	
	public String getIssn() {
		return issn;
	}
	

	public void setEissn(String eissn) {
		this.eissn = eissn;
	}

	public String getEissn() {
		return eissn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	
	public String getIsbn() {
		return isbn;
	}

	public String getEisbn() {
		return eisbn;
	}

	public void setEisbn(String eisbn) {
		this.eisbn = eisbn;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFirstYear(String firstYear) {
		this.firstYear = firstYear;
	}

	public void setFirstVolume(String firstVolume) {
		this.firstVolume = firstVolume;
	}

	public void setFirstNumber(String firstNumber) {
		this.firstNumber = firstNumber;
	}

	public void setLastYear(String lastYear) {
		this.lastYear = lastYear;
	}
	
	public String getLastYear() {
		return lastYear;
	}

	public void setLastVolume(String lastVolume) {
		this.lastVolume = lastVolume;
	}

	public void setLastNumber(String lastNumber) {
		this.lastNumber = lastNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public void setChildrenCount(Integer childrenCount) {
		this.childrenCount = childrenCount;
	}

	public void setChildrenContentCount(Integer childrenContentCount) {
		this.childrenContentCount = childrenContentCount;
	}

	public String getDataSet() {
		return dataSet;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public String getFirstYear() {
		return firstYear;
	}

	public String getFirstVolume() {
		return firstVolume;
	}

	public String getFirstNumber() {
		return firstNumber;
	}

	public String getLastVolume() {
		return lastVolume;
	}

	public String getLastNumber() {
		return lastNumber;
	}

	public Integer getChildrenCount() {
		return childrenCount;
	}

	public Integer getChildrenContentCount() {
		return childrenContentCount;
	}

	public boolean isSelfContainsContent() {
		return selfContainsContent;
	}

	public void setSelfContainsContent(boolean selfContainsContent) {
		this.selfContainsContent = selfContainsContent;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}
}
