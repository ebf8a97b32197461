/*
 * Brief element data for a publisher, adding no fields of its own.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class PublisherData extends BriefElementData {
	public PublisherData() {
	}

	public PublisherData(String id, String name) {
		super(id, name);
	}
}
