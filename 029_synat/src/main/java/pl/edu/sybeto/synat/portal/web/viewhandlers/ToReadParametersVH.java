/*
 * Restricts a search to the current user's "to be read" special collection. render fetches that
 * collection through the injected CollectionService and passes its id as a "collectionId"
 * parameter to VHUtils.applyParamsToSearchRequest. That call turns the parameter into a forced
 * equality condition on the main search request. The collection service has to be set through its
 * setter before render runs.
 */
package pl.edu.sybeto.synat.portal.web.viewhandlers;

import java.util.Collections;
import java.util.Map;

import org.springframework.security.access.annotation.Secured;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.portal.renderers.ViewHandler;
import pl.edu.sybeto.synat.portal.web.searchresolver.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.searchresolver.ResponseWrapper;

/**
 * Changes search request to get search results from the current user's
 * "to be read" collection.
 */

public class ToReadParametersVH implements ViewHandler {
	
	private CollectionService collectionService;

	@Override
	@Secured("ROLE_USER")
	public void render(RequestWrapper rq, ResponseWrapper re) {
		UserProfile userProfile = rq.getUserProfile();
		// Without a user profile both requests are left unchanged. A logged-in user whose special
		// collection is missing gets a GeneralBusinessException instead of an unfiltered search.
		if (userProfile != null) {
			CollectionData collection = collectionService.fetchSpecialCollection(userProfile.getId(), SpecialCollectionType.TO_BE_READ.getTypeName());
			if(collection == null) {
				throw new GeneralBusinessException("There is no special collection '{}' for the user '{}'", SpecialCollectionType.TO_BE_READ.getTypeName(), rq.getUserProfile().getId());
			}
			// A single-entry map, so applyParamsToSearchRequest takes its generic branch and adds
			// a "force@collectionId" equality condition.
			Map<String,String> params = Collections.singletonMap("collectionId", collection.getId());
			VHUtils.applyParamsToSearchRequest(rq.getSearchRequest(), rq.getAdditionalSearchRequest(), params);
		}
	}
	
	public CollectionService getCollectionService() {
		return collectionService;
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

}
