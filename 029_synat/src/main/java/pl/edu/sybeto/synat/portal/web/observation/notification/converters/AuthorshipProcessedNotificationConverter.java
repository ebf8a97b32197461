/*
 * Builds a NotificationItem for an authorship claim that has been processed. convert loads the
 * Authorship by id and picks a description from the notification status. For a refusal, that
 * description names the user who refused, taken from the authorship log. It then sets a
 * publication thumbnail and a "more" link to the claimed document. If the thumbnail lookup throws
 * NotFoundException, the item is returned early and marked as not existing, with title and
 * description but no URLs.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.AuthorshipProcessedNotification;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipLog;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * Converter for {@link AuthorshipProcessedNotification}.
 *
 */
public class AuthorshipProcessedNotificationConverter extends AbstractConcreteNotificationConverter implements Converter<AuthorshipProcessedNotification, NotificationItem> {

    private static final String MSG_TITLE = "portal.observation.notifications.authorshipProcessed.title";

    private static final String AUTHORSHIP_DENIED = "portal.observation.notifications.authorshipProcessed.description.denied";
    private static final String AUTHORSHIP_ASSIGNED = "portal.observation.notifications.authorshipProcessed.description.assigned";
    private static final String AUTHORSHIP_REMOVED = "portal.observation.notifications.authorshipProcessed.description.removed";
    private static final String AUTHORSHIP_USER_DENIED = "portal.observation.notifications.authorshipProcessed.description.userDenied";

    private AuthorshipService authorshipService;
    private UserBusinessService userBusinessService;

    @Override
    public NotificationItem convert(AuthorshipProcessedNotification source) {
        NotificationItem item = create(source);

        item.setTitleMsg(MSG_TITLE);

        Long authorshipId = source.getAuthorshipId();
        // The fetched authorship supplies both the log used for the description and the document
        // id used for the URLs below.
        Authorship authorship = authorshipService.fetchAuthorship(authorshipId);
        LocalizedMessageData descriptionMsg = getDescriptionMessage(source, authorship);
        item.setDescriptionMsg(descriptionMsg);

        String thumbnailUrl;
        // The thumbnail lookup also acts as the existence check: NotFoundException means the
        // document is gone, so the remaining fields are left unset.
        try {
            thumbnailUrl = getThumbnailUrl(ObservationObjectType.PUBLICATION, authorship.getDocumentId());
            item.setThumbnailUrl(thumbnailUrl);
        } catch (NotFoundException e) {
            item.setObjectExists(false);
            return item;
        }

        // Null start and end timestamps are passed, so the link is not limited to a time range.
        item.setMoreUrl(getMoreLinkUrl(ObservationObjectType.PUBLICATION, authorship.getDocumentId(), null, null));
        item.setObjectName(null);
        item.setObjectType(ObservationObjectType.PUBLICATION);
        item.setShowMore(true);
        item.setObjectExists(true);
        // Replaces the latest-change date that create set with the notification's creation time.
        item.setDate(source.getCreationTimestamp());
        item.setShowDontObserve(false);
        return item;
    }

    /**
     * For a REFUSED notification, scans the authorship log in order and uses the first REFUSED
     * entry whose user profile can be loaded. That entry yields AUTHORSHIP_USER_DENIED with the
     * user's full name as its only argument. If no entry matches, or every matching profile is
     * missing, it falls through to getMessageCode, which for REFUSED gives the plain
     * AUTHORSHIP_DENIED key with no name.
     */
    private LocalizedMessageData getDescriptionMessage(AuthorshipProcessedNotification source, Authorship authorship) {
        if (source.getStatus() == AuthorshipStatus.REFUSED) {
            for (AuthorshipLog log : authorship.getLog()) {
                if (log.getStatus() == AuthorshipStatus.REFUSED) {
                    String userId = log.getUserId();
                    try {
                        UserProfile userProfile = userBusinessService.getUserProfileById(userId);
                        String userName = UserProfileUtils.createFullName(userProfile);
                        return new LocalizedMessageData(AUTHORSHIP_USER_DENIED, new Object[] { userName });
                    } catch (UserProfileNotFoundException e) {
                        // unknown user: go on with the next refusal entry
                    }
                }
            }
        }
        return new LocalizedMessageData(getMessageCode(source.getStatus()));
    }

    /**
     * ASSIGNED and REMOVED have their own keys; every other status, REFUSED included, maps to
     * AUTHORSHIP_DENIED. A null status makes the switch throw NullPointerException.
     */
    private String getMessageCode(final AuthorshipStatus status) {
        switch (status) {
        case ASSIGNED:
            return AUTHORSHIP_ASSIGNED;
        case REMOVED:
            return AUTHORSHIP_REMOVED;
        default:
            return AUTHORSHIP_DENIED;
        }
    }

    /**
     * convert needs both services, since it calls authorshipService every time and
     * userBusinessService for refusals.
     */
    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
}
