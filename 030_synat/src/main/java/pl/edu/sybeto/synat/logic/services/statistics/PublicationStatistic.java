/*
 * Count of how often one publication was used in a period. Its natural order puts higher counts
 * first, then orders by id as text, then by period, and equals agrees with that order.
 */
package pl.edu.sybeto.synat.logic.services.statistics;

/** How often a publication was used in a period; the most used come first. */
public class PublicationStatistic implements Comparable<PublicationStatistic>, java.io.Serializable {
	private String id;
	private StatisticPeriod period;
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public StatisticPeriod getPeriod() {
		return period;
	}

	public void setPeriod(StatisticPeriod period) {
		this.period = period;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int compareTo(PublicationStatistic other) {
		if (count != other.count) {
			// Descending by count: counts 5 and 3 return -1, so 5 sorts first.
			return count > other.count ? -1 : 1;
		}
		// String.valueOf turns a null id into the text "null", so ids never throw here.
		int byId = String.valueOf(id).compareTo(String.valueOf(other.id));
		if (byId != 0 || period == other.period) {
			return byId;
		}
		// Reached only when ids tie and periods differ; a null period sorts first.
		return period == null ? -1 : other.period == null ? 1 : period.compareTo(other.period);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PublicationStatistic && compareTo((PublicationStatistic) o) == 0;
	}

	@Override
	public int hashCode() {
		// Uses only id and count. Equal objects share both, so their hashes always match.
		return String.valueOf(id).hashCode() * 31 + count;
	}
}
