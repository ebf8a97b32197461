/*
 * Contract for storing confirmable action requests by token: add one, renew its timestamp, remove
 * it, test for it, fetch it, fetch by user id, or fetch all active ones.
 */
package pl.edu.sybeto.synat.ui.user.actions.requests;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.ui.user.actions.ConfirmableActionRequest;

public interface RequestFacade {
	
	void addRequest(String token, ConfirmableActionRequest request);
	
	void renewRequest(String token, Date date);
	
	void removeRequest(String token);

	boolean containsRequest(String token);

	ConfirmableActionRequest fetchRequest(String token);

	List<ConfirmableActionRequest> fetchUserRequest(String userId);

	List<ConfirmableActionRequest> fetchActiveRequest();
}
