/*
 * Supplies PBN data to the generic index-matching flow. The user profile itself serves as the
 * source profile once it has a PBN id, and works come from AuthorPbnService. Every work counts as
 * a publication and is matched by its BWMETA id first and its DOI second, and the user's position
 * is found by PBN id.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.content.authors.authorship.model.WorkType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.pbn.AuthorPbnService;
import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnAuthor;
import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnWork;

@Component
public class PbnRequestProcessor extends AbstractRequestProcessor<PbnWork, UserProfile> {
	@Autowired
	private AuthorPbnService service;

	/**
	 * Makes no remote call: a non-blank PBN id is the only requirement, and the same profile is
	 * passed on to getPosition.
	 */
	@Override
	protected UserProfile fetchProfile(UserProfile profile) {
		if (profile.getPbnId() == null || StringUtils.isBlank(profile.getPbnId().getValue())) {
			return null;
		}
		return profile;
	}

	/**
	 * Authors with a blank PBN id are skipped but counted, which keeps the index aligned with the
	 * author list. Returns null when no author carries the id.
	 */
	private Integer getPositionByPbnId(List<PbnAuthor> authors, String pbnId) {
		int i = 0;
		for (PbnAuthor author : authors) {
			if (StringUtils.isBlank(author.getPbnId())) {
				i++;
				continue;
			}
			if (pbnId.equals(author.getPbnId())) {
				return i;
			}
			i++;
		}
		return null;
	}

	@Override
	public SuggestionType getType() {
		return SuggestionType.PBN;
	}

	@Override
	public String getDescription() {
		return "Auto generated suggestiions with PBN database";
	}

	@Override
	protected List<PbnWork> fetchWorks(UserProfile profile) {
		return service.fetchWorks(profile.getPbnId().getValue());
	}

	@Override
	protected String getBwmetaId(PbnWork work) {
		return work.getBwmetaId();
	}

	@Override
	protected String getEisbn(PbnWork work) {
		return null;
	}

	@Override
	protected String getIsbn(PbnWork work) {
		return null;
	}

	@Override
	protected WorkType getWorkType(PbnWork work) {
		return WorkType.PUBLICATION;
	}

	@Override
	protected String getDoi(PbnWork work) {
		return work.getDoi();
	}

	/**
	 * A single-author work is assigned to the user at position 0 without comparing ids.
	 */
	@Override
	protected Integer getPosition(PbnWork work, UserProfile profile) {
		if (work.getAuthors().size() == 1){
			return 0;
		}
		return getPositionByPbnId(work.getAuthors(), profile.getPbnId().getValue());
	}
}
