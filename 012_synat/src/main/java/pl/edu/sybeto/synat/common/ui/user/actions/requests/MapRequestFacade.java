/*
 * Keeps pending requests in memory in a HashMap keyed by token, with a LinkedList recording tokens
 * in insertion order so the oldest can be evicted once the count exceeds maxActions. Add and
 * remove keep the map and the list in step. No method here synchronizes, so concurrent use relies
 * on callers such as SimpleConfirmableActionService locking around it.
 */
package pl.edu.sybeto.synat.common.ui.user.actions.requests;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;

/**
 * Simple implementation of request facade based on map. 
 * This facade does not support sleeping actions.
 *
 */
public class MapRequestFacade implements RequestFacade {
    
    protected Map<String, ConfirmableActionRequest> requests = new HashMap<String, ConfirmableActionRequest>();

    protected List<String> createdActions = new LinkedList<String>();

    protected static final long maxActions = 10000;
	
	@Override
	public void addRequest(String token, ConfirmableActionRequest request) {
		// Eviction runs only while the list is larger than the limit, so it can hold 10,001
		// tokens: at 10,001 the next add evicts the oldest down to 10,000 and then adds back up to
		// 10,001.
		while (createdActions.size() > maxActions) {
			removeRequest(createdActions.get(0));
		}
		createdActions.add(token);
        requests.put(token, request);
	}

	@Override
	public void removeRequest(String token) {
		requests.remove(token);
		// indexOf scans the list linearly; an unknown token gives -1, which remove(int) rejects
		// with IndexOutOfBoundsException.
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
        return new ArrayList<ConfirmableActionRequest>(requests.values());
    }
    
    @Override
    public void renewRequest(String token, Date date) {
        // The timestamp is changed on the stored object in place, so a later fetchRequest returns
        // the renewed request.
        requests.get(token).setTimestamp(date);
    }

}
