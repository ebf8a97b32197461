package pl.edu.sybeto.synat.portal.services.antiharvest;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells requests of harvesting robots from those of people.
 */
public interface RobotDetectorService {

	/**
	 * Counts the request in and tells whether its client looks like a robot.
	 */
	boolean analyzeRequest(HttpServletRequest request);

	/**
	 * Forgets what was counted for the client of the request, e.g. once it proved to be a person.
	 */
	void reset(HttpServletRequest request);
}
