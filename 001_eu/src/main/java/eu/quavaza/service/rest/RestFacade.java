/*
 * Contract of the REST interface: converting an id between its accepted forms, reading public
 * metadata as NLM or DC, and reporting the handled id types and the identifier sets that hold a
 * given identifier.
 */
package eu.quavaza.service.rest;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.idmanager.IdQueryResult;
import eu.quavaza.service.idmanager.Identifier;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * The operations of the Quavaza REST interface.
 */
public interface RestFacade {

	/**
	 * An id in one of the forms the REST interface accepts.
	 */
	class IdDTO implements Serializable {

		private static final long serialVersionUID = 1L;

		public enum IdType {
			QUAVAZA_URL, QUAVAZA_SHORT_ID, QUAVAZA_FULL_ID, QUAVAZA_REST_NLM, QUAVAZA_REST_DC
		}

		/**
		 * Fields are public and mutable, and no equals is defined, so two equal-looking DTOs
		 * differ as objects.
		 */
		public String id;
		public IdType type;

		public IdDTO(String id, IdType type) {
			this.id = id;
			this.type = type;
		}
	}

	/**
	 * Declares WrongIdFormatException for an id that does not match the format of its stated type.
	 * The example host passes a short id with a base URL and an API path, then prints each form
	 * returned.
	 */
	List<IdDTO> diffId(IdDTO id, String baseQuavazaUrl, String apiRestUrl) throws WrongIdFormatException;

	String readPublicNLM(String id) throws QuavazaServiceException;

	String readPublicDC(String id) throws QuavazaServiceException;

	Collection<String> getHandledIds();

	IdQueryResult identifyOnIds(Identifier id);
}
