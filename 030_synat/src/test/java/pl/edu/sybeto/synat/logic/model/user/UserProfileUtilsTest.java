/*
 * Checks which coverage levels of profile values are hidden from the owner, from friends and from
 * others, and how the full name shows a surname the viewer may not see.
 */
package pl.edu.sybeto.synat.logic.model.user;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

public class UserProfileUtilsTest {

	@Test
	public void shouldHideByLevelAndViewer() {
		// Private values stay visible to the owner but are hidden from friends; friends-level
		// values are hidden from others; public values are shown even to others.
		assertFalse(UserProfileUtils.isHidden(CoverableLevel.PRIVATE.getLevel(), UserProfileUtils.PROFILE_VISIBILITY_MODE_OWNER));
		assertTrue(UserProfileUtils.isHidden(CoverableLevel.PRIVATE.getLevel(), UserProfileUtils.PROFILE_VISIBILITY_MODE_FRIENDS));
		assertFalse(UserProfileUtils.isHidden(CoverableLevel.FRIENDS.getLevel(), UserProfileUtils.PROFILE_VISIBILITY_MODE_FRIENDS));
		assertTrue(UserProfileUtils.isHidden(CoverableLevel.FRIENDS.getLevel(), UserProfileUtils.PROFILE_VISIBILITY_MODE_OTHERS));
		assertFalse(UserProfileUtils.isHidden(CoverableLevel.PUBLIC.getLevel(), UserProfileUtils.PROFILE_VISIBILITY_MODE_OTHERS));
	}

	@Test
	public void shouldShowOnlyTheInitialOfAHiddenSurname() {
		UserProfile profile = new UserProfile();
		profile.setName(new CoverableValue<String>("Jan", CoverableLevel.PUBLIC.getLevel()));
		profile.setSurname(new CoverableValue<String>("Kowalski", CoverableLevel.PRIVATE.getLevel()));

		// With a private surname only its initial and a dot follow the name; once the surname is
		// public the whole name is shown.
		assertEquals(UserProfileUtils.createFullName(profile), "Jan K.");
		profile.getSurname().setLevel(CoverableLevel.PUBLIC.getLevel());
		assertEquals(UserProfileUtils.createFullName(profile), "Jan Kowalski");
	}
}
