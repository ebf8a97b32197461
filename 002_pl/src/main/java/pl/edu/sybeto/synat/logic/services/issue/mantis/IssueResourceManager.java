package pl.edu.sybeto.synat.logic.services.issue.mantis;

/**
 * Manages issue module resources such as issues stored in mantis.
 *
 */
public interface IssueResourceManager {

	/**
	 * Removes issue with the specified id.
	 *  
	 * @param issueId issue identifier
	 */
	int deleteIssues(String issueId);
	
	/**
	 * Removes all issue created by this portal
	 */
	int deleteAllIssues();
	
	/**
	 * Removes issue with the specified id created by a user with the specified id
	 *  
	 * @param issueId issue identifier
	 * @param creatorUserId user creator identified
	 */
	int deleteUserIssues(String issueId, String creatorUserId);
}
