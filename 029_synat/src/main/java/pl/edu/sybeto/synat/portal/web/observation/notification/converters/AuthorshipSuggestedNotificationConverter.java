/*
 * Builds a notification item telling the notified user about a package of authorship suggestions.
 * convert loads the package and writes a description. When the package type is "user", that
 * description names the provider; otherwise it is a system-generated wording. It then appends an
 * extra message for cancelled or processed packages. The item is presented as being about the
 * notified user, whose profile supplies the thumbnail and name. The "more" link points to the
 * package's suggestions view.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.AuthorshipSuggestedNotification;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * Converter for {@link AuthorshipSuggestedNotification}.
 *
 */
public class AuthorshipSuggestedNotificationConverter extends AbstractConcreteNotificationConverter implements Converter<AuthorshipSuggestedNotification, NotificationItem> {

    private static final String MSG_TITLE = "portal.observation.notifications.authorshipSuggested.title";

    private static final String GENERATED_BY_SYSTEM = "portal.observation.notifications.authorshipSuggested.description.system";
    private static final String GENERATED_BY_USER = "portal.observation.notifications.authorshipSuggested.description.user";

    private static final String CANCELLED = "portal.observation.notifications.authorshipSuggested.description.cancelled";
    private static final String PROCESSED = "portal.observation.notifications.authorshipSuggested.description.processed";

    /**
     * Prefix for the "more" URL, completed with the package id.
     */
    private static final String USER_SUGGESTIONS = "/authorship/suggestions/view/";

    private AuthorshipService authorshipService;
    private UserBusinessService userBusinessService;

    @Override
    public NotificationItem convert(AuthorshipSuggestedNotification source) {
        NotificationItem item = create(source);

        item.setTitleMsg(MSG_TITLE);

        Long packageId = source.getSuggestionPackageId();
        AuthorshipSuggestionsPackage suggestionsPackage = authorshipService.fetchSuggestionPackage(packageId);

        // The constant comes first in the equals call, so a null type takes the system branch
        // instead of throwing.
        if ("user".equals(suggestionsPackage.getType())) {
            String suggestionProvider = suggestionsPackage.getSuggestionProviderId();
            UserProfile providerProfile = userBusinessService.getUserProfileById(suggestionProvider);
            // The provider's full name is the single message argument.
            LocalizedMessageData messageData = new LocalizedMessageData(GENERATED_BY_USER, new String[] { UserProfileUtils.createFullName(providerProfile) });
            item.setDescriptionMsg(messageData);
        } else {
            LocalizedMessageData messageData = new LocalizedMessageData(GENERATED_BY_SYSTEM);
            item.setDescriptionMsg(messageData);
        }

        // Status messages go into the separate descriptionMsgs list, after the main description
        // set above.
        addAdditionalData(item, suggestionsPackage.getStatus());

        // The displayed object is the user who receives the notification, not the suggestion
        // provider.
        UserProfile userProfile = userBusinessService.getUserProfileById(source.getNotificationUserId());
        String thumbnailUrl = getThumbnailUrl(ObservationObjectType.USER, userProfile.getId());
        FilteredString objectName = new FilteredString(UserProfileUtils.createFullName(userProfile));

        item.setObjectName(objectName);
        item.setObjectType(ObservationObjectType.USER);
        item.setThumbnailUrl(thumbnailUrl);
        item.setShowMore(true);
        item.setObjectExists(true);
        item.setDate(source.getCreationTimestamp());
        item.setShowDontObserve(false);
        // Built directly rather than through getMoreLinkUrl. Example: package id 7 gives
        // "/authorship/suggestions/view/7".
        item.setMoreUrl(USER_SUGGESTIONS + suggestionsPackage.getId());

        return item;
    }

    /**
     * CANCELLED and PROCESSED each add one extra message; any other status adds nothing. A null
     * status makes the switch throw NullPointerException.
     */
    private void addAdditionalData(NotificationItem item, SuggestionsPackageStatus status) {
        LocalizedMessageData messageData = null;
        switch (status) {
        case CANCELLED:
            messageData = new LocalizedMessageData(CANCELLED);
            break;
        case PROCESSED:
            messageData = new LocalizedMessageData(PROCESSED);
            break;
        default:
            break;
        }
        if (messageData != null) {
            item.getDescriptionMsgs().add(messageData);
        }
    }

    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
}
