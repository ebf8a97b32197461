/*
 * Exposes the fulltext index service over HTTP, under paths prefixed by the serviceRestPrefix
 * placeholder. Each handler unwraps its request body and passes it to FulltextIndexService,
 * returning the result as the response body or a fixed 200 status. The service arrives through
 * setSecureService, which must run before any request is handled.
 */
package pl.edu.sybeto.synat.services.index.solr.web;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocumentList;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.security.SecureServiceAware;
import pl.edu.sybeto.synat.common.IdentifiersList;

@Controller
public class FulltextIndexController implements SecureServiceAware<FulltextIndexService> {

	/**
	 * Set only through setSecureService; until then every handler would hit a null service.
	 */
	private FulltextIndexService	fulltextIndexService;


	@Override
	public void setSecureService(FulltextIndexService aService) {
		this.fulltextIndexService = aService;
	}

	/**
	 * Perform search in a index.
	 *
	 * @param query the search query, see {@see FulltextSearchQuery}
	 * @return the result of search query returned by the FulltextIndexService
	 */

	@ResponseBody

	@RequestMapping(value = "/${serviceRestPrefix}/search", method = RequestMethod.POST)

	public FulltextSearchResults performSearch(@RequestBody FulltextSearchQuery query) {

		return fulltextIndexService.performSearch(query);

	}



	@ResponseBody

	@RequestMapping(value = "/${serviceRestPrefix}/search/{token}", method = RequestMethod.POST)

	public FulltextSearchResults performSearchWithToken(

			@RequestBody FulltextSearchQuery query,

			@PathVariable("token") String token) {

		// Same as performSearch, but passes the token from the URL path to the service's
		// two-argument overload.
		FulltextSearchResults searchResults = fulltextIndexService.performSearch(query, token);

		return searchResults;

	}

	/**
	 * Diagnostic method returning the id of the serving instance.
	 *
	 * @return the id of the current instance
	 */

	@ResponseBody

	@RequestMapping(value = "/${serviceRestPrefix}/serviceId", method = RequestMethod.GET)

	public String getServiceId() {

		return fulltextIndexService.getServiceId();

	}

	/**
	 * Add documents
	 *
	 * @param documentList the fulltext index document list
	 */

	@RequestMapping(value = "/${serviceRestPrefix}/addDocuments", method = RequestMethod.POST)

	@ResponseStatus(value = HttpStatus.OK)

	public void addDocuments(@RequestBody FulltextIndexDocumentList documentList) {

		// Only the document list inside the wrapper reaches the service. Success answers 200 with
		// no body.
		fulltextIndexService.addDocuments(documentList.getDocuments());

	}

	/**
	 * Delete documents which identifiers invoke parameter.
	 *
	 * @param identifiersList the identifiers list
	 */

	@RequestMapping(value = "/${serviceRestPrefix}/deleteDocuments", method = RequestMethod.POST)

	@ResponseStatus(value = HttpStatus.OK)

	public void deleteDocuments(@RequestBody IdentifiersList identifiersList) {

		// Unwraps the identifiers from the request body wrapper. The response is 200 with an empty
		// body.
		fulltextIndexService.deleteDocuments(identifiersList.getIdentifiers());

	}



	/**
	 * Converts the service's pass or fail into a status code instead of propagating the error.
	 */
	@RequestMapping(value = "/${serviceRestPrefix}/validateQuery", method = RequestMethod.POST)

	public ResponseEntity<?> validateQuery(@RequestBody FulltextSearchQuery query) {

		HttpStatus returnCode ;



		// Any Exception from validation, checked or not, becomes 422 with the exception message as
		// the body. Success returns 200 with no body.
		try {

			fulltextIndexService.validateQuery(query);

			returnCode = HttpStatus.OK;

			return new ResponseEntity<>(returnCode);



		} catch (Exception e) {

			returnCode = HttpStatus.UNPROCESSABLE_ENTITY;

			return new ResponseEntity<Object>(e.getMessage(), returnCode);



		}



	}



	/**
	 * Delete all documents
	 */

	@RequestMapping(value = "/${serviceRestPrefix}/deleteAll", method = RequestMethod.DELETE)

	@ResponseStatus(value = HttpStatus.OK)

	public void deleteAll() {

        // Mapped to HTTP DELETE, unlike the POST-based deleteDocuments, and takes no body.
        fulltextIndexService.deleteAll();

	}



}
