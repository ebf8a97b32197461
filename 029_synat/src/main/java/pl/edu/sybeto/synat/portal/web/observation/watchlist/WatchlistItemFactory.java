package pl.edu.sybeto.synat.portal.web.observation.watchlist;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.observation.watchlist.WatchlistItem;
import pl.edu.sybeto.synat.portal.web.observation.ObjectTypeViewUtil;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationIndexElementUtils;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationViewUtils;

/**
 * Builds the watchlist entry of an observation criterion: the observed object's name, page and
 * thumbnail. An object that no longer exists keeps no name and gets the default thumbnail of its
 * type.
 */
public class WatchlistItemFactory {

	private RepositoryFacade repositoryFacade;

	private UserBusinessService userBusinessService;

	private ObservationIndexElementUtils indexElementUtils;

	private ObservationViewUtils observationViewUtils;

	public WatchlistItem createWatchlistItem(ObservationCriterion criterion) {
		ObservationObjectType type = criterion.getObjectType();
		String objectId = criterion.getObjectId();
		WatchlistItem item = new WatchlistItem(criterion.getId(), objectId, type, criterion.getCreationTimestamp());
		// The name also serves as the existence check: null means the object was not found.
		String name = fetchName(type, objectId);
		item.setName(name);
		// The page url is set even for an object that no longer exists.
		item.setUrl(ObjectTypeViewUtil.getView(type, objectId));
		// For an existing collection or element, getThumbnailUrl looks the object up a second
		// time.
		item.setThumbnailUrl(name == null ? observationViewUtils.getDefaultThumbnailUrl(type) : observationViewUtils.getThumbnailUrl(type, objectId));
		return item;
	}

	private String fetchName(ObservationObjectType type, String objectId) {
		if (type == ObservationObjectType.USER) {
			BriefUserData user = userBusinessService.getBriefUserData(objectId);
			// A user that is not found yields a null name, so the item gets the default person
			// image.
			return user == null ? null : UserProfileUtils.createFullName(user.getFirstName(), user.getSurname());
		}
		// The source must match ObservationViewUtils.getThumbnailUrl, or the name and the
		// thumbnail could disagree about whether the object exists.
		BriefElementData data = type == ObservationObjectType.COLLECTION ? indexElementUtils.fetchCollection(objectId)
				: repositoryFacade.fetchBriefElementData(objectId);
		return data == null ? null : data.getName();
	}

	@Required
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Required
	public void setIndexElementUtils(ObservationIndexElementUtils indexElementUtils) {
		this.indexElementUtils = indexElementUtils;
	}

	@Required
	public void setObservationViewUtils(ObservationViewUtils observationViewUtils) {
		this.observationViewUtils = observationViewUtils;
	}
}
