/*
 * Keeps confirmable action requests in memory, keyed by token, with a list recording tokens in
 * insertion order so the oldest are dropped first when the store grows past its limit.
 */
package pl.edu.sybeto.synat.ui.user.actions.requests;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

import pl.edu.sybeto.synat.ui.user.actions.ConfirmableActionRequest;

public class MapRequestFacade implements RequestFacade {

	protected Map<String, ConfirmableActionRequest> requests = new HashMap<>();
	/**
	 * The oldest token sits at index 0; addRequest and removeRequest keep this list in step with
	 * the map.
	 */
	protected List<String> createdActions = new LinkedList<String>();
	protected final static long maxActions = 10000;

	@Override
	public void addRequest(String token, ConfirmableActionRequest request) {
		// Evicts from the front while more than maxActions tokens are held, before the new token
		// is appended.
		while(createdActions.size() > maxActions) {
			removeRequest(createdActions.get(0));
		}
		createdActions.add(token);
		requests.put(token, request);
	}
	
	@Override
	public void removeRequest(String token) {
		this.requests.remove(token);
		createdActions.remove(createdActions.indexOf(token));
	}
	
	@Override
	public boolean containsRequest(String token) {
		return requests.containsKey(token);
	}
	
	@Override
	public ConfirmableActionRequest fetchRequest(String token) {
		return requests.get(token);
	}

	@Override
	public List<ConfirmableActionRequest> fetchUserRequest(String userId) {
		throw new NotImplementedException();
	}

	@Override
	public List<ConfirmableActionRequest> fetchActiveRequest() {
		// Copies the values, so later changes to the map leave the returned list as it was.
		return new ArrayList<ConfirmableActionRequest>(requests.values());
	}

	@Override
	public void renewRequest(String token, Date date) {
		requests.get(token).setTimestamp(date);
	}

}
