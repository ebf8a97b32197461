/*
 * Supplies ORCID data to the generic index-matching flow. The profile and works come from
 * AuthorOrcidService by the user's ORCID id, and documents are matched by DOI, plus ISBN for works
 * typed as books. The user's author position is found by ORCID id first and by surname second.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.content.authors.authorship.model.WorkType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.AuthorOrcidService;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidContributor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidIdentifierType;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork;

public class OrcidRequestProcessor extends AbstractRequestProcessor<OrcidWork, OrcidAuthor> {
	@Autowired
	private AuthorOrcidService service;

	/**
	 * Reads the ORCID id without a null check; doProcess calls this only after fetchProfile has
	 * returned a profile.
	 */
	@Override
	protected List<OrcidWork> fetchWorks(UserProfile profile) {
		return service.fetchWorks(profile.getOrcId().getValue());
	}

	@Override
	protected String getDoi(OrcidWork work) {
		return work.getIdentifiers().get(OrcidIdentifierType.DOI);
	}

	@Override
	protected String getEisbn(OrcidWork work) {
		return null;
	}

	@Override
	protected String getBwmetaId(OrcidWork work) {
		return null;
	}

	@Override
	protected String getIsbn(OrcidWork work) {
		return work.getIdentifiers().get(OrcidIdentifierType.ISBN);
	}

	/**
	 * Only the ORCID BOOK type maps to BOOK, which enables the ISBN lookup; every other type
	 * counts as a publication.
	 */
	@Override
	protected WorkType getWorkType(OrcidWork work) {
		switch (work.getWorkType()) {

		case BOOK:
			return WorkType.BOOK;
		default:
			return WorkType.PUBLICATION;
		}

	}

	@Override
	protected OrcidAuthor fetchProfile(UserProfile profile) {
		if (profile.getOrcId() == null || StringUtils.isBlank(profile.getOrcId().getValue())) {
			return null;
		}
		return service.fetchAuthorFromRemoteService(profile.getOrcId().getValue());
	}

	/**
	 * A single contributor is taken to be the user at position 0 without any comparison. Otherwise
	 * an ORCID id match wins, and the surname match is only the fallback. A null result leaves the
	 * suggestion without a position.
	 */
	@Override
	protected Integer getPosition(OrcidWork work, OrcidAuthor author) {
		if (work.getContributors().size() == 1){
			return 0;
		}
		Integer position = getPositionByOrcid(work.getContributors(), author.getId());
		if (position != null) {
			return position;
		}
		return getPositionByName(work.getContributors(), author.getSurname());
	}

	/**
	 * Uses a case-insensitive substring match, accepted only when exactly one contributor matches.
	 * Example: surname "nowak" against "Anna Nowak" and "Jan Nowakowski" matches both, so the
	 * result is null.
	 */
	private Integer getPositionByName(List<OrcidContributor> contributors, String surname) {
		List<Integer> positions = new ArrayList<Integer>();
		int i = 0;
		for (OrcidContributor contributor : contributors) {
			if (contributor.getName().toLowerCase().contains(surname.toLowerCase())) {
				positions.add(i);
			}
			i++;
		}
		return positions.size() == 1 ? positions.get(0) : null;
	}

	/**
	 * Contributors with a blank ORCID id are skipped but still counted, so the returned index
	 * stays aligned with the contributor list.
	 */
	private Integer getPositionByOrcid(List<OrcidContributor> contributors, String orcid) {
		int i = 0;
		for (OrcidContributor contributor : contributors) {
			if (StringUtils.isBlank(contributor.getOrcidId())) {
				i++;
				continue;
			}
			String contributorOrcid = contributor.getOrcidId();
			if (orcid.equals(contributorOrcid)) {
				return i;
			}
			i++;
		}
		return null;
	}

	@Override
	public SuggestionType getType() {
		return SuggestionType.ORCID;
	}

	@Override
	public String getDescription() {
		return "Auto generated suggestiions with ORCID database";
	}
}
