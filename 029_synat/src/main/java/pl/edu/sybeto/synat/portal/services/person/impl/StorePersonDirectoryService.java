/*
 * Resolves people from element metadata held in the repository: a contributor id joins a
 * contributor part and an element id with an @, so the element is fetched and its contributors are
 * scanned for the one whose derived id equals the given id. An id without an @ is looked up in the
 * people graph and resolved through the first identity listed there. Both dependencies are set by
 * setters, but only the repository facade is checked at startup.
 */
package pl.edu.sybeto.synat.portal.services.person.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import com.google.common.base.Optional;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YPerson;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;
import pl.edu.sybeto.synat.portal.model.person.PersonData;
import pl.edu.sybeto.synat.portal.services.person.PersonDirectoryService;

public class StorePersonDirectoryService implements PersonDirectoryService, InitializingBean {

	private RepositoryFacade repositoryFacade;

	private PeopleIndexService peopleGraph;

	
	// person id has the form <contributor>@<element id>
	private String[] decodeID(String personId){
		// split takes a regex, so the @ sits in a character class; any count of parts other than
		// two is rejected, e.g. "a@b@c" gives three parts and "a@" gives one, since trailing empty
		// strings are dropped.
		String result[] = personId.split("[@]");
		
		if(result.length!=2){
			throw new IllegalArgumentException("PersonId is invalid: "+personId);
		}
		
		return result;		
	}
	
	private PersonData parseContributor(YContributor contributor,YElement yElement){
		// The id comes from the same derivation that resolvePersonData and resolvePerson compare
		// against, so a parsed contributor can be resolved again by its id.
		String id = BwmetaIndexUtils.getContributorId(contributor, yElement);
		String name = YModelUtils.getDefaultName((AbstractNDA)contributor);
		// Every person gets the same fixed thumbnail path.
		String thumbnailUrl = "/resources/portal/images/1.png";
		String description = YModelUtils.getDefaultDescription((AbstractNDA)contributor);
		
		return new PersonData(id,name,thumbnailUrl,description);		
	}
	
	@Override
	public PersonData resolvePersonData(String personId) {
		
		String ids[]= decodeID(personId);
		
		// The cast passes null as the varargs array itself; the element id is the part after the
		// @.
		YElement element = (YElement)repositoryFacade.fetchElementMetadata(ids[1], (Object[]) null).getContent();
		
		for(YContributor contributor:element.getContributors()){
			// The whole derived id is compared with the given id, not only its part before the @.
			if(BwmetaIndexUtils.getContributorId(contributor, element).equals(personId))
				return parseContributor(contributor,element);						
		}
		
		// When no contributor matches, the exception carries only the part before the @.
		throw new NotFoundException(ids[0]);
		
	}
	
	
	@Override
	public YPerson resolvePerson(String personId) {
		
		// An id without an @ is taken as a people-graph id, since decodeID would reject it.
		if (!personId.contains("@")) {
			// a person of the people graph: read from one of its contributions
			PersonIndexDocument graphPerson = peopleGraph.fetchPerson(personId, Optional.<Integer>absent());
			if (graphPerson == null || graphPerson.getIdentities().isEmpty()) {
				throw new NotFoundException(personId);
			}
			// Recurses with the first identity's id; if that id also lacks an @, the graph is
			// queried again with it.
			YPerson person = resolvePerson(graphPerson.getIdentities().get(0).getId());
			// The returned person carries the graph id, not the contribution id it was read from.
			person.setId(personId);
			return person;
		}
		String ids[]= decodeID(personId);
		
		YElement element = (YElement)repositoryFacade.fetchElementMetadata(ids[1], (Object[]) null).getContent();
		
		for(YContributor contributor:element.getContributors()){
			if(BwmetaIndexUtils.getContributorId(contributor, element).equals(personId)){
				YPerson person = new YPerson();
				// This derived id equals personId, as the match just above has shown.
				person.setId(BwmetaIndexUtils.getContributorId(contributor, element));
				person.setNames(contributor.getNames());
				person.setDescriptions(contributor.getDescriptions());
				person.setAttributes(contributor.getAttributes());
				
				return person;								
			}
		}
		
		throw new NotFoundException(personId);
		
	}
	
	

	@Override
	public List<PersonData> resolveElementContributors(YElement element) {

		List<PersonData> people = new ArrayList<PersonData>();

		// Each contributor gives one entry, in the order getContributors yields them; an element
		// with none gives an empty list.
		for(YContributor contributor:element.getContributors()){
			people.add(parseContributor(contributor,element));
		}
		
		return people;
	}


	/** The contributor of the element with the given contribution id, as {@link PersonDataYModelTransformer} builds such ids. */
	public static pl.edu.sybeto.model.bwmeta.y.YContributor getContributor(pl.edu.sybeto.model.bwmeta.y.YElement element, String contributionId) {
		// Delegates to PersonDataYModelTransformer, working on the other bwmeta model types rather
		// than those the rest of this class uses.
		return PersonDataYModelTransformer.getContributor(element, contributionId);
	}

	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	public void setPeopleGraph(PeopleIndexService peopleGraph) {
		this.peopleGraph = peopleGraph;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() {
		// peopleGraph is not checked here; it is used only for ids without an @.
		Assert.notNull(this.repositoryFacade,"repositoryFacade required");
	}

}
