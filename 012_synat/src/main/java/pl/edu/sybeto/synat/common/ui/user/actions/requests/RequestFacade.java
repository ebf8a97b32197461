package pl.edu.sybeto.synat.common.ui.user.actions.requests;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;

/**
 * Interface used to provide a way to persist pending requests,
 * so they can live long, healthy and prosperous even after Tomcat gets 
 * reloaded.
 * <br>
 *
 */
public interface RequestFacade {

	
	/**
	 * Requests are keyed by token. SimpleConfirmableActionService calls these under one monitor
	 * and checks containsRequest before fetch or renew.
	 */
	public void addRequest(String token, ConfirmableActionRequest request);

	public void renewRequest(String token, Date date);
	
	public void removeRequest(String token);

	public boolean containsRequest(String token);

	public ConfirmableActionRequest fetchRequest(String token);

	public List<ConfirmableActionRequest> fetchUserRequest(String userId);
	
	public List<ConfirmableActionRequest> fetchActiveRequest();
	

}
