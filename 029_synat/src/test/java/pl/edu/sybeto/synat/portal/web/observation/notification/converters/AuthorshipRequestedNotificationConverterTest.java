/*
 * Checks that converting an authorship-request notification still yields an item when the
 * requesting user's profile can no longer be found. Mocks supply the authorship under id 7, the
 * document's metadata with a name, and a user service that throws for the requesting user. The
 * converter receives all three through setters before convert is called. The test expects the
 * resulting item to report that its object no longer exists.
 */
package pl.edu.sybeto.synat.portal.web.observation.notification.converters;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertFalse;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.logic.model.observation.notification.AuthorshipRequestedNotification;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.portal.web.observation.notification.NotificationItem;

/**
 * The notification of an authorship request, listed after the requesting user's profile was deleted.
 */
public class AuthorshipRequestedNotificationConverterTest {

    @Test
    public void requestOfDeletedUserIsListedAsGone() {
        Authorship authorship = new Authorship();
        // The user id here is the one the user service mock below is stubbed to fail on, which
        // ties the authorship to the missing profile.
        authorship.setUserId("gone");
        authorship.setDocumentId("doc1");
        authorship.setAuthorNoInDocument(0);
        authorship.setStatus(AuthorshipStatus.REQUESTED);
        AuthorshipService authorships = mock(AuthorshipService.class);
        // This id must match the one set on the notification, since the converter is expected to
        // look up the authorship by it.
        when(authorships.fetchAuthorship(7L)).thenReturn(authorship);
        RepositoryFacade repository = mock(RepositoryFacade.class);
        // The document resolves normally, so only the missing profile can make the item report a
        // gone object.
        when(repository.fetchElementMetadata("doc1")).thenReturn(
                new ElementMetadata("doc1", "1", new YElement("doc1").addName(new YName("A paper"))));
        UserBusinessService users = mock(UserBusinessService.class);
        // The lookup throws UserProfileNotFoundException instead of returning null, and convert
        // must not let that exception escape.
        when(users.getUserProfileById("gone")).thenThrow(new UserProfileNotFoundException("gone"));
        AuthorshipRequestedNotificationConverter converter = new AuthorshipRequestedNotificationConverter();
        converter.setAuthorshipService(authorships);
        converter.setRepository(repository);
        converter.setUserBusinessService(users);
        AuthorshipRequestedNotification notification = new AuthorshipRequestedNotification();
        notification.setAuthorshipId(7L);

        NotificationItem item = converter.convert(notification);

        assertFalse(item.isObjectExists());
    }
}
