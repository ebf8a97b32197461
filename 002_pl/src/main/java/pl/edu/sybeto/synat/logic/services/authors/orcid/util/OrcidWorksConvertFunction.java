/*
 * Converts a v1.2 ORCID work into the application's work bean. The work type and each identifier
 * type are mapped to bean enums through their string values, and the title is copied. The journal
 * title and named contributors are added only when present.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidContributor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidIdentifierType;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWorkType;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.Contributor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidWork;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.WorkExternalIdentifier;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.WorkExternalIdentifiers;

public class OrcidWorksConvertFunction implements Function<OrcidWork, pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork>
{

	@Override
	public pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork apply(OrcidWork input)
	{
		pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork work = new pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork();
		
		// The work type and title block are read without checks, so both must be present on the
		// input.
		work.setWorkType(OrcidWorkType.fromValue(input.getWorkType().value()));
		work.setTitle(input.getWorkTitle().getTitle());
		
		WorkExternalIdentifiers identifiers = input.getWorkExternalIdentifiers();
		if(identifiers != null && identifiers.getWorkExternalIdentifiers() != null)
		{
			for(WorkExternalIdentifier identifier : identifiers.getWorkExternalIdentifiers())
			{
				OrcidIdentifierType type = OrcidIdentifierType.fromValue(identifier.getWorkExternalIdentifierType().value());
				// Identifiers are keyed by type, so two identifiers of the same type keep only the
				// one seen last.
				work.getIdentifiers().put(type, identifier.getWorkExternalIdentifierId());
			}
		}
		
		if(input.getJournalTitle() != null)
		{
			work.setJournalTitle(input.getJournalTitle().getContent());
		}
		
		if(input.getWorkContributors() != null && input.getWorkContributors().getContributors() != null)
		{
			for(Contributor contributor : input.getWorkContributors().getContributors())
			{
				// Contributors without a credit name are skipped. The contributor's ORCID path is
				// optional and is set only when present.
				if(contributor.getCreditName() == null)
				{
					continue;
				}
				
				OrcidContributor orcidContributor = new OrcidContributor();
				orcidContributor.setName(contributor.getCreditName().getValue());
				
				if(contributor.getContributorOrcid() != null)
				{
					orcidContributor.setOrcidId(contributor.getContributorOrcid().getPath());
				}
				
				work.getContributors().add(orcidContributor);
			}
		}
		
		
		return work;
	}

}
