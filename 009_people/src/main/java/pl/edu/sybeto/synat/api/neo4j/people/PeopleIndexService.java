package pl.edu.sybeto.synat.api.neo4j.people;

import java.util.Collection;

import com.google.common.base.Optional;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityType;
import pl.edu.sybeto.synat.api.services.Service;

/**
 * Index of people: persons, their identities (authorships) and contents; the index is versioned,
 * and reads and writes name the version (absent for the current one).
 */
public interface PeopleIndexService extends Service {

	/**
	 * This constant is not an index version. Index versions are passed to the methods as Optional,
	 * and absent means the current one.
	 */
	String SERVICE_VERSION = "1.0.0";

	/**
	 * @return current version of the index
	 */
	Integer getCurrentVersion();

	/**
	 * @return the identity, or null when there is none of this id in the version
	 */
	IdentityIndexDocument fetchIdentity(String identityId, Optional<Integer> version);

	/**
	 * @return the person, or null when there is none of this id in the version
	 */
	PersonIndexDocument fetchPerson(String personId, Optional<Integer> version);

	/**
	 * Attaches identities to persons.
	 * 
	 * @param identities identity ids by person id
	 */
	void addIdentitiesToPersons(SetMultimap<String, String> identities, Optional<Integer> version);

	/**
	 * Replaces the contents similar to the given content by the given similarity type.
	 */
	void setSimilarContents(String contentId, SimilarityType<?> similarityType, Collection<SimilarContent> similarContents);
}
