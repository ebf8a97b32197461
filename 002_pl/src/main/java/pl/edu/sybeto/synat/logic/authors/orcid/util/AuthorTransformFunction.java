/*
 * Flattens a stored author entity into the user-facing author bean: id and whole names are copied,
 * email and publication rows become lists of their values, and additional ids become a map from
 * type to value.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.util;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorAdditionalIdEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEmailEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorPublicationEntity;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthor;

/**
 * Function used for converting {@link OrcidAuthorEntity} object stored in 
 * database in the {@link OrcidAuthor} user object sent back to user.
 *
 */
public class AuthorTransformFunction implements Function<OrcidAuthorEntity, OrcidAuthor> {

    @Override
    public OrcidAuthor apply(OrcidAuthorEntity input) {
        OrcidAuthor author = new OrcidAuthor();
        author.setId(input.getId());
        author.setFirstname(input.getFirstname());
        author.setSurname(input.getSurname());
        // Reading these lists loads the lazy collections, so the entity needs to be attached to an
        // open persistence context.
        for (OrcidAuthorEmailEntity email : input.getEmails()) {
            author.getEmails().add(email.getValue());
        }
        for (OrcidAuthorPublicationEntity publication : input.getPublications()) {
            author.getPublications().add(publication.getValue());
        }
        for (OrcidAuthorAdditionalIdEntity id : input.getIds()) {
            // When two ids share a type, only the one put last is kept.
            author.getAdditionalIds().put(id.getType(), id.getValue());
        }

        return author;
    }
}
