package pl.edu.sybeto.synat.logic.services.authors.orcid;

import java.net.URI;
import java.util.List;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork;

/**
 * ORCID authors: imported from an ORCID profiles dump, searched here, or read from the ORCID
 * public API.
 */
public interface AuthorOrcidService extends Service {

	String SERVICE_VERSION = "1.0.0";

	/**
	 * Fills the local store that fetchAuthors searches, from the profiles dump at uri.
	 */
	void importOrcidProfiles(URI uri);

	Page<OrcidAuthor> fetchAuthors(OrcidAuthorQuery query);

	List<OrcidWork> fetchWorks(String authorOrcidId);

	/**
	 * Reads the ORCID public API rather than the local store, so it can differ from fetchAuthors.
	 */
	OrcidAuthor fetchAuthorFromRemoteService(String authorOrcidId);
}
