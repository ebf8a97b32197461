/*
 * Pairs one user's data with a list of confirmable action requests; both are set only in the
 * constructor and read through getters.
 */
package pl.edu.sybeto.synat.console.ui.users.model;

import java.util.List;

import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;

public class UserRequests {
	private UserData userData;
	private List<ConfirmableActionRequest> requests;

	public UserRequests(UserData userData, List<ConfirmableActionRequest> requests) {
		super();
		this.userData = userData;
		this.requests = requests;
	}

	public UserData getUserData() {
		return userData;
	}

	public List<ConfirmableActionRequest> getRequests() {
		// Returns the same list reference the constructor stored, so changes made through it show
		// up here.
		return requests;
	}

}
