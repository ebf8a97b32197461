package pl.edu.sybeto.synat.portal.model.general;

/**
 * A field of science.
 */
public class ScienceFieldData extends BriefDictionaryData {

	/**
	 * This adds nothing to id and name; only the type differs from other dictionary data.
	 */
	public ScienceFieldData(String id, String name) {
		super(id, name);
	}
}
