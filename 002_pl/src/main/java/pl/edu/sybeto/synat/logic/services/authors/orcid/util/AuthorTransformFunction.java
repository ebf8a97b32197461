/*
 * Maps a stored author entity onto the OrcidAuthor bean. It copies the key and the full names, and
 * turns the email and publication children into their string values. Reading the lazy collections
 * needs an open persistence context. The token rows are not carried over.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorAdditionalIdEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEmailEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorPublicationEntity;

public class AuthorTransformFunction implements Function<OrcidAuthorEntity, OrcidAuthor>
{

	@Override
	public OrcidAuthor apply(OrcidAuthorEntity input)
	{
		OrcidAuthor author = new OrcidAuthor();
		author.setId(input.getId());
		author.setFirstname(input.getFirstname());
		author.setSurname(input.getSurname());
		
		for(OrcidAuthorEmailEntity email : input.getEmails())
		{
			author.getEmails().add(email.getValue());
		}
		
		for(OrcidAuthorPublicationEntity publication : input.getPublications())
		{
			author.getPublications().add(publication.getValue());
		}
		
		for(OrcidAuthorAdditionalIdEntity id : input.getIds())
		{
			// Additional ids go into a map keyed by type. If two rows share a type, the later one
			// wins, and that order is not fixed because this collection has no OrderBy.
			author.getAdditionalIds().put(id.getType(), id.getValue());
		}
		
		return author;
	}

}
