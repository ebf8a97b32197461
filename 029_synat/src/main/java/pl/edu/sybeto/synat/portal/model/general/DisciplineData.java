package pl.edu.sybeto.synat.portal.model.general;

/**
 * A discipline of science.
 */
public class DisciplineData extends BriefDictionaryData {

	/**
	 * This adds nothing to the id and name of dictionary data.
	 */
	public DisciplineData(String id, String name) {
		super(id, name);
	}
}
