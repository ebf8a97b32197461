package pl.edu.sybeto.synat.api.neo4j.people.util;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;
import pl.edu.sybeto.synat.api.services.Service;

/**
 * Finds persons of the people index.
 */
public interface PersonFinder extends Service {

	/**
	 * An interface field, so it is implicitly public static final and shared by every
	 * implementation.
	 */
	String SERVICE_VERSION = "1.0.0";

	/**
	 * @return id of the person who is the given contributor (identity), or null
	 */
	String findByContribution(String contributionId);

	/**
	 * @return the person of the given id, or null
	 */
	PersonData fetchPersonData(String personId);
}
