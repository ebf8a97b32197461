/*
 * Checks that StoreBasedTitlegroupResourceRepository.fetch() returns null when the store yields no
 * record. The repository is wired once, before the test, with a store mock whose fetchRecord
 * answers null for any id and field list. It also gets unstubbed holder and parser mocks, keyed by
 * the same three names as its timestamps map.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.repository.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertNull;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.Parser;

/**
 * 
 * Test to check method StoreBasedTitlegroupResourceRepository.fetch().
 *
 */
public class StoreBasedTitlegroupResourceRepositoryAllNegativeAssertsTest {
	
	private StatelessStore correctStore = null;

	private StoreBasedTitlegroupResourceRepository titlegroupResourceRepository = null;
	
	private static final String FIRST_CORRECT_NAME = "FIRST_CORRECT_NAME";
	private static final String SECOND_CORRECT_NAME = "SECOND_CORRECT_NAME";
	private static final String THIRD_CORRECT_NAME = "THIRD_CORRECT_NAME";
	
	private static final String CORRECT_AND_EXPECTED_ID = "CORRECT_AND_EXPECTED_ID";
	
	/**
	 * Method prepares data for tests for the titlegroupResourceRepository variable.
	 * 
	 */
	@BeforeClass
	public void beforeClass() {
		// Three maps sharing the same three names, holding a null timestamp, a holder mock and a
		// parser mock for each name.
		Map<String, Date> dates = new HashMap<>();
		Map<String, Parser<?>> parsers = new HashMap<>();
		Map<String, TitlegroupLicenseHolder<?>> holders = new HashMap<>();
		
		titlegroupResourceRepository = new StoreBasedTitlegroupResourceRepository();
		
		makeStatelessStore();
		titlegroupResourceRepository.setStore(correctStore);

		dates.put(FIRST_CORRECT_NAME, null);
		dates.put(SECOND_CORRECT_NAME, null);
		dates.put(THIRD_CORRECT_NAME, null);
		titlegroupResourceRepository.setTimestamps(dates);

		TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = returnHolder();
		holders.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsHolder);
		TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = returnHolder();
		holders.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsHolder);
		TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder = returnHolder();
		holders.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsHolder);
		titlegroupResourceRepository.setHolders(holders);

		Parser<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsParser = returnParser();
		parsers.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsParser);
		Parser<LicensingTitlegroupsOrganization> titlegroupsOrganizationsParser = returnParser();
		parsers.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsParser);
		Parser<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsParser = returnParser();
		parsers.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsParser);
		titlegroupResourceRepository.setParsers(parsers);
	}
	
	@Test
	public void shouldAssertNullWhenRecordWasNull() throws IOException {
		// The (String[]) cast passes a null array rather than an array holding one null element;
		// the id can be any string, since the store answers null for every id.
		ElementMetadata elementMetadata = titlegroupResourceRepository.fetch(CORRECT_AND_EXPECTED_ID, (String[]) null);
		assertNull(elementMetadata);
	}
	
	/**
	 * Bare, unstubbed mock; returning the raw mock as Parser<T> is an unchecked conversion.
	 */
	private <T> Parser<T> returnParser() {
		return mock(Parser.class);
	}
	
	/**
	 * Holders are likewise bare, unstubbed mocks.
	 */
	private <T> TitlegroupLicenseHolder<T> returnHolder() {
		return mock(TitlegroupLicenseHolder.class);
	}
	
	private void makeStatelessStore() {
		correctStore = mock(StatelessStore.class);
		// Every fetchRecord call returns null, the condition this test checks fetch() against.
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(null);
	}
}
