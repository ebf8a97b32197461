package pl.edu.sybeto.synat.portal.services.journal;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;

/**
 * Lists of journals shown on the portal's main page.
 */
public interface ListJournalService {

	/**
	 * The list length is set by the implementation, not by the caller.
	 */
	List<BriefElementData> getMostPopularJournals();

	List<BriefElementData> getRandomJournals();

	List<BriefElementData> getRecentJournals();
}
