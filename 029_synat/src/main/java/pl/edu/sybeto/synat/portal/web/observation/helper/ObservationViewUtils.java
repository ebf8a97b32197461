package pl.edu.sybeto.synat.portal.web.observation.helper;

import java.util.Date;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.util.UriComponentsBuilder;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.portal.services.thumbnail.DefaultThumbnailUrlEnum;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.observation.ObjectTypeViewUtil;

/**
 * Thumbnails and "more" links of observed objects, as shown in notifications and the watchlist.
 */
public class ObservationViewUtils {

    private ThumbnailService thumbnailService;

    private RepositoryFacade repositoryFacade;

    private ObservationIndexElementUtils indexElementUtils;

    /**
     * @return the image of the object type, for objects that do not exist (any more)
     */
    public String getDefaultThumbnailUrl(ObservationObjectType objectType) {
        // A null type throws NullPointerException in the switch.
        switch (objectType) {
        case USER:
            return "/resources/portal/images/person.png";
        case COLLECTION:
            return "/resources/portal/images/collection.png";
        case JOURNAL:
            return "/resources/portal/images/journal.png";
        default:
            return DefaultThumbnailUrlEnum.DEFAULT.getThumbnailUrl();
        }
    }

    public String getThumbnailUrl(ObservationObjectType objectType, String objectId) {
        if (objectType == ObservationObjectType.USER) {
            // User avatars are not looked up: the url is built from the id, even for a user that
            // does not exist.
            return "/user/" + objectId + "/avatar.jpg";
        }
        // Collections come from the index, other objects from the repository, the same split as in
        // WatchlistItemFactory.fetchName.
        BriefElementData data = objectType == ObservationObjectType.COLLECTION ? indexElementUtils.fetchCollection(objectId)
                : repositoryFacade.fetchBriefElementData(objectId);
        // An object that is not found gets the default image of its type.
        return data == null ? getDefaultThumbnailUrl(objectType) : thumbnailService.resolveThumbnailUrl(data);
    }

    /**
     * The page of the object, newest first, limited to the changes between the timestamps where
     * they are given.
     */
    public String getMoreLinkUrl(ObservationObjectType objectType, String objectId, Date startTimestamp, Date endTimestamp) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromPath(ObjectTypeViewUtil.getView(objectType, objectId));
        switch (objectType) {
        case COLLECTION:
            // The trailing slash is kept; the query parameters follow it.
            builder.path("/tab/cContent/");
            break;
        case JOURNAL:
            builder.path("/tab/jContent");
            break;
        case USER:
            builder.path("/publications");
            break;
        default:
            // Other types get the summary tab without sorting or time range; the timestamps are
            // ignored.
            return builder.path("/tab/summary").build().toUriString();
        }
        builder.queryParam("searchConf", "all").queryParam("resultOrder", "sortDate").queryParam("resultDirection", "desc");
        if (startTimestamp != null) {
            // Epoch milliseconds: a Date of 1500 ms gives "from=1500".
            builder.queryParam("from", startTimestamp.getTime());
        }
        if (endTimestamp != null) {
            builder.queryParam("to", endTimestamp.getTime());
        }
        return builder.build().toUriString();
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setIndexElementUtils(ObservationIndexElementUtils indexElementUtils) {
        this.indexElementUtils = indexElementUtils;
    }
}
