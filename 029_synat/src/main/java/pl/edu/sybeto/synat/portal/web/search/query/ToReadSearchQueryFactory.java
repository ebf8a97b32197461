package pl.edu.sybeto.synat.portal.web.search.query;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

/**
 * Search in the to-be-read collection of the logged user, by default in the order the elements
 * were added.
 */
public class ToReadSearchQueryFactory extends BasicFulltextSearchRequestFactory {

	@Autowired
	private CollectionService collectionService;

	public ToReadSearchQueryFactory() {
		super(SearchType.TO_READ);
		// Ascending by "addDate", so the earliest added come first unless the request gives an
		// order.
		setDefaultOrder("addDate");
	}

	/**
	 * @throws IllegalStateException when no user is logged in
	 * @throws GeneralBusinessException when the user has no to-be-read collection
	 */
	@Override
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		UserProfile user = rq.getUserProfile();
		if (user == null) {
			throw new IllegalStateException("No user logged in");
		}
		// Looked up on every request by the user's id and the to-be-read type name.
		CollectionData toRead = collectionService.fetchSpecialCollection(user.getId(), CollectionTypes.TO_BE_READ.getTypeName());
		// A user without that collection gets an error rather than a search unlimited by
		// collection.
		if (toRead == null) {
			throw new GeneralBusinessException("No to-be-read collection of user {}", user.getId());
		}
		// Limits results to the elements of that one collection.
		rq.applyAdditionalParam("collectionId", toRead.getId());
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}
}
