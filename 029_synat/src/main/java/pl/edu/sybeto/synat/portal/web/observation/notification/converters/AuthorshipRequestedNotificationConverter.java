/*
 * Builds a notification item for a request to be recognised as an author of a publication. convert
 * loads the authorship, the document metadata from the repository, the requester's profile and the
 * targeted contributor. If any of these is missing, it returns early with objectExists false and
 * only the base fields and title set. The description key joins a status-based key with the
 * contributor's role and receives the requester, contributor, document name and authorship id as
 * arguments. Confirm and deny actions are added only while the request is still REQUESTED.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.notification.AuthorshipRequestedNotification;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItemAction;

/**
 * Converter for {@link AuthorshipRequestedNotification}.
 *
 */
public class AuthorshipRequestedNotificationConverter extends AbstractConcreteNotificationConverter implements
        Converter<AuthorshipRequestedNotification, NotificationItem> {

    private static final String MSG_TITLE = "portal.observation.notifications.authorshipRequested.title";

    private static final String DESCRIPTION = "portal.observation.notifications.authorshipRequested.description";
    private static final String CONFIRMED = "portal.observation.notifications.authorshipRequested.confirmed";
    private static final String DENIED = "portal.observation.notifications.authorshipRequested.denied";

    private static final String CONFIRM = "portal.observation.notifications.authorshipRequested.confirm";
    private static final String DENY = "portal.observation.notifications.authorshipRequested.deny";

    private AuthorshipService authorshipService;
    private UserBusinessService userBusinessService;
    private RepositoryFacade repository;

    @Override
    public NotificationItem convert(AuthorshipRequestedNotification source) {
        NotificationItem item = create(source);

        item.setTitleMsg(MSG_TITLE);

        Long authorshipId = source.getAuthorshipId();
        Authorship authorship = authorshipService.fetchAuthorship(authorshipId);

        YElement metadata = null;
        try {
            // A missing document ends the conversion here, before any user or contributor lookup.
            ElementMetadata elementMetadata = repository.fetchElementMetadata(authorship.getDocumentId());
            // The content is cast to YElement because the name and contributor lookups below read
            // the bwmeta element.
            metadata = (YElement)elementMetadata.getContent();
        } catch (NotFoundException e) {
            item.setObjectExists(false);
            return item;
        }

        // The document's default name is used twice: as a message argument and as the item's
        // object name.
        String documentName = YModelUtils.getDefaultName((AbstractNDA)metadata);

        UserProfile requesterProfile;
        try {
            // A missing requester profile is treated the same way as a missing document.
            requesterProfile = userBusinessService.getUserProfileById(authorship.getUserId());
        } catch (UserProfileNotFoundException e) {
            item.setObjectExists(false);
            return item;
        }
        String requestorName = UserProfileUtils.createFullName(requesterProfile);

        // authorNoInDocument picks the contributor position in the metadata. A null result means
        // that position is absent, which is also treated as a missing object.
        YContributor contributor = BwmetaContributorUtils.getContributorById(authorship.getAuthorNoInDocument(), metadata);
        if (contributor == null) {
            item.setObjectExists(false);
            return item;
        }
        String contributorName = YModelUtils.getDefaultContributor(contributor);
        String contributorRole = contributor.getRole();

        String message = getDescriptionMessage(authorship, contributorRole);
        // The argument order must match what the composed message key expects: requester,
        // contributor, document name, authorship id.
        LocalizedMessageData descriptionMsg = new LocalizedMessageData(message, new Object[] { requestorName, contributorName, documentName, authorshipId });
        item.setDescriptionMsg(descriptionMsg);

        // Once the request is refused or confirmed, the item carries no buttons and only the
        // matching description.
        if (authorship.getStatus() == AuthorshipStatus.REQUESTED) {
            item.getActions().add(createAction(CONFIRM, "/authorship/confirm/", authorshipId));
            item.getActions().add(createAction(DENY, "/authorship/refuse/", authorshipId));
        }

        // Unlike the lookups above, this thumbnail call is not wrapped in a NotFoundException
        // handler.
        String thumbnailUrl = getThumbnailUrl(ObservationObjectType.PUBLICATION, authorship.getDocumentId());

        item.setMoreUrl(getMoreLinkUrl(ObservationObjectType.PUBLICATION, authorship.getDocumentId(), null, null));
        item.setObjectName(new FilteredString(documentName));
        item.setObjectType(ObservationObjectType.PUBLICATION);
        item.setThumbnailUrl(thumbnailUrl);
        item.setShowMore(true);
        item.setObjectExists(true);
        // Replaces the latest-change date set by create with the creation time.
        item.setDate(source.getCreationTimestamp());
        item.setShowDontObserve(false);
        return item;
    }

    /**
     * Builds an AJAX action rather than a plain link, with a localized label and an href of the
     * path plus the id. Example: "/authorship/confirm/" with id 42 gives "/authorship/confirm/42".
     */
    private NotificationItemAction createAction(String name, String href, Long authorshipId) {
        NotificationItemAction action = new NotificationItemAction();
        action.setAjax(true);
        action.setLink(false);
        action.setName(new LocalizedMessageData(name));
        action.setHref(href + authorshipId);
        return action;
    }

    /**
     * Appends the contributor role as a key suffix. Example: REQUESTED with role "author" gives
     * "portal.observation.notifications.authorshipRequested.description.author". A null role
     * yields the suffix "null" by string concatenation.
     */
    private String getDescriptionMessage(Authorship authorship, String contributorRole) {
        String descriptionMessage = getMainDescriptionMessage(authorship);
        return descriptionMessage + "." + contributorRole;
    }

    /**
     * REQUESTED maps to DESCRIPTION and REFUSED to DENIED; every other status falls to CONFIRMED.
     */
    private String getMainDescriptionMessage(Authorship authorship) {
        switch (authorship.getStatus()) {
        case REQUESTED:
            return DESCRIPTION;
        case REFUSED:
            return DENIED;
        default:
            return CONFIRMED;
        }
    }

    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setRepository(RepositoryFacade repository) {
        this.repository = repository;
    }
}
