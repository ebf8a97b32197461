package eu.quavaza.service.idmanager;

import eu.quavaza.service.QuavazaServiceException;

import java.util.Set;

/**
 * Assigns Quavaza ids to publications and keeps the identifiers associated with them.
 */
public interface IdManagerFacade {

	/**
	 * The names of the identifier types handled, such as "doi".
	 */
	Set<String> handledIdentifiers() throws QuavazaServiceException;

	/**
	 * Returns the identifier sets that id belongs to.
	 */
	IdQueryResult queryForAllIds(Identifier id) throws QuavazaServiceException;
}
