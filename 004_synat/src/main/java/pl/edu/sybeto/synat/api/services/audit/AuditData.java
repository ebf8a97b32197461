package pl.edu.sybeto.synat.api.services.audit;

/**
 * Data of the current request audited with an event.
 */
public interface AuditData {

	/**
	 * Reads the data from the given source (e.g. the HTTP request).
	 */
	void setData(Object source);

	/**
	 * Values come from the source last given to setData.
	 */
	String getParameter(String key);

	String getIp();

	String getUrl();

	String getReferrelUrl();

	String getSessionId();

	String getUserId();

	String getResourceId();
}
