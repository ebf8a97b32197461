/*
 * Builds the OrcidAuthor bean straight from an ORCID v1.2 profile, with no entity step in between.
 * It applies the same presence checks as the v1.1 entity converter. Names are copied whole and are
 * not split into tokens. External identifiers go into a type-to-value map, and titled works and
 * emails become plain strings.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.Email;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.ExternalIdCommonName;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.ExternalIdReference;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.ExternalIdentifier;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidBio;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidProfile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidWork;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.PersonalDetails;

public class AuthorV12ConverterFunction implements Function<OrcidProfile, OrcidAuthor>
{

	@Override
	public OrcidAuthor apply(OrcidProfile profile)
	{
		OrcidAuthor author = new OrcidAuthor();
		
		String authorPath = profile.getOrcidIdentifier().getPath();
		author.setId(authorPath);
		
		// Without a bio and personal details the method returns null, even though the id was
		// already set on the bean. Works and emails are read only inside this branch.
		if(profile.getOrcidBio() != null && profile.getOrcidBio().getPersonalDetails() != null)
		{
			OrcidBio bio = profile.getOrcidBio();
	
			PersonalDetails details = bio.getPersonalDetails();
			if(details.getGivenNames() != null)
			{
				author.setFirstname(details.getGivenNames());
			}
			
			if(details.getFamilyName() != null)
			{
				author.setSurname(details.getFamilyName());
			}
			
			if(bio.getExternalIdentifiers() != null)
			{
				for(ExternalIdentifier identifier : bio.getExternalIdentifiers().getExternalIdentifiers())
				{
					ExternalIdCommonName name = identifier.getExternalIdCommonName();
					ExternalIdReference reference = identifier.getExternalIdReference();
					// The map is keyed by the common name content. Two identifiers of the same
					// type keep only the reference seen last.
					author.getAdditionalIds().put(name.getContent(), reference.getContent());
				}
			}
			
			if(profile.getOrcidActivities() != null && profile.getOrcidActivities().getOrcidWorks() != null)
			{
				for(OrcidWork work : profile.getOrcidActivities().getOrcidWorks().getOrcidWorks())
				{
					// Works without a title block are skipped.
					if(work.getWorkTitle() == null)
					{
						continue;
					}

					author.getPublications().add(work.getWorkTitle().getTitle());
				}
			}
			
			// The email list is iterated directly. An empty list adds nothing.
			if(bio.getContactDetails() != null)
			{
				for(Email email : bio.getContactDetails().getEmails())
				{
					author.getEmails().add(email.getValue());
				}
			}
	
			return author;
		}
		
		return null;
	}

}
