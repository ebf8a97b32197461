package pl.edu.sybeto.synat.portal.model.general;

/**
 * An element with a statistic value (e.g. the number of views).
 */
public class StatisticData extends BriefElementData {

	/**
	 * A float: whole counts above 16,777,216 (2^24) are not all exact.
	 */
	private float value;

	public StatisticData(String id, String name, String thumbnailUrl, String description, float value) {
		super(id, name, thumbnailUrl, description);
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
