/*
 * Drives PortalUserManagementService.deleteUsers with mocked services. It checks that only
 * profiles whose scheduled deletion time has passed lose their resources and end up flagged
 * DELETED alone.
 */
package pl.edu.sybeto.synat.logic.user.managment.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;
import pl.edu.sybeto.synat.logic.user.managment.UserResourceDeleter;

public class PortalUserManagementServiceTest {

	@Test
	public void deleteUsersRemovesOnlyProfilesPastTheirGracePeriod() {
		// The offsets are from now: -1000 ms puts the deletion one second in the past, and 3600000
		// ms puts it one hour ahead.
		UserProfile due = profile("due", -1000L), pending = profile("pending", 3600000L);
		UserProfileService profiles = mock(UserProfileService.class);
		// Both profiles come back from the one page, so the service itself must tell them apart by
		// date.
		when(profiles.fetchPage(any(UserProfileQuery.class))).thenReturn(new Page<UserProfile>(Arrays.asList(due, pending), 1, 0, 2, 2));
		when(profiles.getUserProfile("due")).thenReturn(due);
		CollectionService collections = mock(CollectionService.class);
		// Every special-collection lookup returns the same collection data.
		when(collections.fetchSpecialCollection(anyString(), anyString())).thenReturn(new BriefDataFactory().createCollectionData("c", "c"));
		UserResourceDeleter resources = mock(UserResourceDeleter.class);
		PortalUserManagementService service = new PortalUserManagementService();
		// One mock serves both profile service setters.
		service.setProfileService(profiles);
		service.setUserProfileService(profiles);
		service.setCollectionService(collections);
		service.setMailboxService(mock(MailboxService.class));
		service.setUserResourceDeleter(resources);
		// Groups get their own deleter, which this test does not verify.
		service.setGroupDeleter(mock(UserResourceDeleter.class));

		service.deleteUsers();

		verify(resources).deleteUserResources("due");
		verify(resources, never()).deleteUserResources("pending");
		// The DELETED flag must replace MARKED_TO_DELETE rather than join it.
		Assert.assertEquals(due.getFlags(), new HashSet<String>(Arrays.asList("DELETED")));
		Assert.assertTrue(pending.getFlags().contains("MARKED_TO_DELETE"));
	}

	@Test
	public void deleteUsersDeletesAProfileWithoutSpecialCollections() {
		UserProfile due = profile("due", -1000L);
		UserProfileService profiles = mock(UserProfileService.class);
		when(profiles.fetchPage(any(UserProfileQuery.class))).thenReturn(new Page<UserProfile>(Arrays.asList(due), 1, 0, 1, 1));
		when(profiles.getUserProfile("due")).thenReturn(due);
		UserResourceDeleter resources = mock(UserResourceDeleter.class);
		PortalUserManagementService service = new PortalUserManagementService();
		service.setProfileService(profiles);
		service.setUserProfileService(profiles);
		// Unlike the first test, the collection service is left unstubbed, so its lookups return
		// Mockito's default null and the deletion must still finish.
		service.setCollectionService(mock(CollectionService.class));
		service.setMailboxService(mock(MailboxService.class));
		service.setUserResourceDeleter(resources);
		service.setGroupDeleter(mock(UserResourceDeleter.class));

		service.deleteUsers();

		verify(resources).deleteUserResources("due");
		Assert.assertEquals(due.getFlags(), new HashSet<String>(Arrays.asList("DELETED")));
	}

	/**
	 * Builds a profile already flagged MARKED_TO_DELETE, whose deletion date lies fromNow
	 * milliseconds from the current clock.
	 */
	private static UserProfile profile(String id, long fromNow) {
		UserProfile profile = new UserProfile();
		profile.setId(id);
		profile.getFlags().add("MARKED_TO_DELETE");
		profile.setDeletionScheduledDate(new Date(System.currentTimeMillis() + fromNow));
		return profile;
	}
}
