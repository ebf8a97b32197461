package pl.edu.sybeto.synat.portal.model.person;

import pl.edu.sybeto.synat.portal.model.general.BriefElementData;

/**
 * A person shown in lists: a contributor or a user.
 */
public class PersonData extends BriefElementData {

	/**
	 * Empty form for frameworks that fill the fields through setters.
	 */
	public PersonData() {
	}

	/**
	 * All four values go to BriefElementData unchanged.
	 */
	public PersonData(String id, String name, String thumbnailUrl, String description) {
		super(id, name, thumbnailUrl, description);
	}
}
