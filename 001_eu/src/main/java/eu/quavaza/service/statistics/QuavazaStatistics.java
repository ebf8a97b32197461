package eu.quavaza.service.statistics;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts of the items of the storage, by name, and when they were computed.
 */
public class QuavazaStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set at construction, so it marks when the object was made, not when the counts were filled.
	 */
	private Date created = new Date();
	private Map<String, Long> counts = new HashMap<String, Long>();

	public Date getCreated() {
		return created;
	}

	public Map<String, Long> getCounts() {
		return counts;
	}
}
