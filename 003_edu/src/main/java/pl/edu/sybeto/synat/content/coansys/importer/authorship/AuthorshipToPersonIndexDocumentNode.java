/*
 * Maps an authorship to the person index document of its assigned person, or to null so Spring
 * Batch drops the item. Only assigned authorships are resolved: their contributor ID selects an
 * identity, and that identity's person ID selects the person.
 */
package pl.edu.sybeto.synat.content.coansys.importer.authorship;

import com.google.common.base.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;

public class AuthorshipToPersonIndexDocumentNode implements ItemProcessor<Authorship, PersonIndexDocument> {

    @Autowired
    private PeopleIndexService peopleIndexService;

    @Override
    public PersonIndexDocument process(Authorship item) throws Exception {
	if (!AuthorshipStatus.ASSIGNED.equals(item.getStatus())) {
	    return null;
	}
	// The identity key is the contributor ID built from the document ID and the author's position
	// in that document.
	String identityId = BwmetaContributorUtils.buildContributorId(item.getDocumentId(), item.getAuthorNoInDocument());
	IdentityIndexDocument identity = peopleIndexService.fetchIdentity(identityId, Optional.absent());
	if (identity == null) {
	    return null;
	}
	// A blank or null person ID means the identity has no linked person, so the item is dropped
	// like a missing identity.
	if (StringUtils.isNotBlank(identity.getPersonId())) {
	    return peopleIndexService.fetchPerson(identity.getPersonId(), Optional.absent());
	}
	return null;
    }

}
