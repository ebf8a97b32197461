package pl.edu.sybeto.synat.logic.model.general;

public class GeneralUserData extends BriefElementData {
	public GeneralUserData() {
	}

	public GeneralUserData(String id) {
		super(id, null);
	}
}
