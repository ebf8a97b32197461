package pl.edu.sybeto.synat.services.profile.impl.store;

import static org.mockito.Mockito.mock;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;

/**
 * User profiles kept in the record store (job 28): a part is refused when the user has no profile record.
 */
public class StoreBasedProfileServiceTest {

	@Test(expectedExceptions = UserProfileNotFoundException.class)
	public void refusesPartOfMissingProfile() {
		StoreBasedProfileService service = new StoreBasedProfileService();
		service.setStore(mock(StatelessStore.class));
		service.addProfilePart("nobody", new ProfilePart("settings", new byte[0]));
	}
}
