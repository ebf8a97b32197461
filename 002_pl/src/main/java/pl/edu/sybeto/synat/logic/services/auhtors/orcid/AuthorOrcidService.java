package pl.edu.sybeto.synat.logic.services.auhtors.orcid;

import java.net.URI;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;

/**
 * ORCID authors: imported from an ORCID profiles dump and searched here.
 */
public interface AuthorOrcidService {

	void importOrcidProfiles(URI uri);

	/**
	 * The query's page number and size choose which page of matches is returned.
	 */
	Page<OrcidAuthor> fetchAuthors(OrcidAuthorQuery query);
}
