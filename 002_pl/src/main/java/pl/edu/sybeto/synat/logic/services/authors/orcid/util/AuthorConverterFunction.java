/*
 * Converts an ORCID v1.1 profile into a new, unsaved author entity tree that can be persisted
 * through the repository. The key comes from the identifier path. The first name and surname are
 * stored whole and are also split by NameSplitter into child token rows used for searching.
 * External identifiers, titled works and emails become child rows too. Each child gets its author
 * back-reference set, because the entity's collections are mapped by that field. A profile with no
 * bio or no personal details gives null, so callers must handle null.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

import java.util.Set;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.Email;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.ExternalIdCommonName;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.ExternalIdReference;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.ExternalIdentifier;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidBio;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidProfile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidWork;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.PersonalDetails;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorAdditionalIdEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEmailEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorFirstnameEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorPublicationEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorSurnameEntity;

/**
 * Converts orcid profile into author entity.
 * 
 */
public class AuthorConverterFunction implements Function<OrcidProfile, OrcidAuthorEntity>
{

	@Override
	public OrcidAuthorEntity apply(OrcidProfile profile)
	{
		OrcidAuthorEntity author = new OrcidAuthorEntity();
		
		// The ORCID identifier is read without a check, so the profile must carry one.
		String authorPath = profile.getOrcidIdentifier().getPath();
		author.setId(authorPath);
		
		// Works and emails are read only inside this branch. A profile that has works but no
		// personal details therefore gives null rather than a partial entity.
		if(profile.getOrcidBio() != null && profile.getOrcidBio().getPersonalDetails() != null)
		{
			OrcidBio bio = profile.getOrcidBio();
	
			PersonalDetails details = bio.getPersonalDetails();
			if(details.getGivenNames() != null)
			{
				author.setFirstname(details.getGivenNames());
				// The result is a set, so repeated tokens make one row. For example, "Jean-Paul
				// Jean" splits into the tokens "Jean" and "Paul", and LOWERCASE is applied to
				// each.
				Set<String> value = NameSplitter.splitFirstname(details.getGivenNames());
				for(String name : value)
				{
					OrcidAuthorFirstnameEntity firstname = new OrcidAuthorFirstnameEntity();
					firstname.setAuthor(author);
					firstname.setValue(name);
					
					author.getFirstnames().add(firstname);
				}
				
			}
			
			if(details.getFamilyName() != null)
			{
				author.setSurname(details.getFamilyName());
				// splitSurname also drops the particles listed in STOPWORDS. For example, "van der
				// Berg" leaves a single token row for "Berg" after LOWERCASE.
				Set<String> value = NameSplitter.splitSurname(details.getFamilyName());
				for(String name : value)
				{
					OrcidAuthorSurnameEntity firstname = new OrcidAuthorSurnameEntity();
					firstname.setAuthor(author);
					firstname.setValue(name);
					
					author.getSurnames().add(firstname);
				}
			}
			
			if(bio.getExternalIdentifiers() != null)
			{
				// Each identifier must have both a common name and a reference. Identifiers
				// sharing a type are kept here as separate rows, unlike the map used in the v1.2
				// bean converter.
				for(ExternalIdentifier identifier : bio.getExternalIdentifiers().getExternalIdentifiers())
				{
					ExternalIdCommonName name = identifier.getExternalIdCommonName();
					ExternalIdReference reference = identifier.getExternalIdReference();
					OrcidAuthorAdditionalIdEntity idEntity = new OrcidAuthorAdditionalIdEntity();
					idEntity.setAuthor(author);
					idEntity.setType(name.getContent());
					idEntity.setValue(reference.getContent());
					
					author.getIds().add(idEntity);
				}
			}
			
			if(profile.getOrcidActivities() != null && profile.getOrcidActivities().getOrcidWorks() != null)
			{
				for(OrcidWork work : profile.getOrcidActivities().getOrcidWorks().getOrcidWorks())
				{
					// Works without a title block are skipped, so the number of publication rows
					// can be lower than the number of works.
					if(work.getWorkTitle() == null)
					{
						continue;
					}
					
					OrcidAuthorPublicationEntity publication = new OrcidAuthorPublicationEntity();
					publication.setAuthor(author);
					publication.setValue(work.getWorkTitle().getTitle());
					
					author.getPublications().add(publication);
				}
			}
			if(bio.getContactDetails() != null)
			{
				// The email list is iterated directly. An empty list adds no rows.
				for(Email email : bio.getContactDetails().getEmails())
				{
					OrcidAuthorEmailEntity emailEntity = new OrcidAuthorEmailEntity();
					emailEntity.setAuthor(author);
					emailEntity.setValue(email.getValue());
					
					author.getEmails().add(emailEntity);
				}
			}
	
			return author;
		}
		
		return null;
	}

}
