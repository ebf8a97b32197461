package pl.edu.sybeto.synat.services.index.disambiguation.tools;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;

/**
 * Special collection of contributions sets. Additionally to implementation of collection, it holds
 * person being for which this collection was built and list of saved clustered person being. Using this
 * construction we can pass it to next step of Disambiguation.
 *
 */
public interface ContributionSetsCollection extends Collection<Set<Contribution>> {

	/**
	 * Returns person being for which this collection was built.
	 *
	 * @return person being
	 */
	PersonBeing getPersonBeing();
	
	/**
	 * Returns list of saved clustered person being.
	 *
	 * @return list of person being
	 */
	List<PersonBeing> getClusteredPersonBeings();
	
}
