package pl.edu.sybeto.synat.portal.renderers;

import java.util.Map;

import pl.edu.sybeto.synat.portal.model.user.UserProfile;

/**
 * Builds the model of one tab of a user's dashboard.
 */
public interface DashboardRenderer {

	/**
	 * @param page page of the tab's list, from 1
	 * @return attributes of the view
	 */
	Map<String, Object> render(UserProfile userProfile, int page);
}
