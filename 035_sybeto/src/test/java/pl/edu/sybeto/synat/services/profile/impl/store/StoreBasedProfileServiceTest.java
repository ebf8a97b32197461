/*
 * Checks StoreBasedProfileService against a mocked StatelessStore. Adding a profile part for a
 * user with no record must throw UserProfileNotFoundException. A store failure during the write
 * must come out as a RuntimeException.
 */
package pl.edu.sybeto.synat.services.profile.impl.store;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.Date;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * User profiles kept in the record store: a part is refused when the user has no profile record.
 */
public class StoreBasedProfileServiceTest {

	@Test(expectedExceptions = UserProfileNotFoundException.class)
	public void refusesPartOfMissingProfile() {
		StoreBasedProfileService service = new StoreBasedProfileService();
		// An unstubbed Mockito mock returns null from every object-returning call, so the store
		// holds no record for any user.
		service.setStore(mock(StatelessStore.class));
		// The part content is an empty byte array; the missing profile must be reported before
		// content matters.
		service.addProfilePart("nobody", new ProfilePart("settings", new byte[0]));
	}

	@Test(expectedExceptions = RuntimeException.class)
	public void reportsPartThatTheStoreFailsToWrite() {
		StatelessStore store = mock(StatelessStore.class);
		// Any RecordId gets this record, so a profile for user1 is found.
		when(store.fetchRecord(any(RecordId.class))).thenReturn(new Record(new RecordId("user1"), false, new Date(),
				Collections.<String> emptySet(), Collections.<String, AbstractRecordPart> emptyMap()));
		// Every batch sent to the store fails with a ServiceException; TestNG accepts
		// RuntimeException or any subclass of it.
		doThrow(new ServiceException("store unavailable")).when(store).executeBatch(any(BatchOperations.class));
		StoreBasedProfileService service = new StoreBasedProfileService();
		service.setStore(store);
		service.addProfilePart("user1", new ProfilePart("settings", new byte[] { 1 }));
	}
}
