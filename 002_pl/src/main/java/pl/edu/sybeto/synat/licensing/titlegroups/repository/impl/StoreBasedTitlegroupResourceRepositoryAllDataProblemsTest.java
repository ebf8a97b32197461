/*
 * Drives StoreBasedTitlegroupResourceRepository.updateData() against mocked StatelessStore records
 * that each have one fault: a null record, a wrong tag, a null timestamp or a null content stream.
 * In every such case the three holders must stay empty, and after that a well-formed record must
 * fill all three. The repository is wired once with three names that key its timestamps, holders
 * and parsers maps. Holders are real TitlegroupLicenseHolderImpl objects, so listData() shows what
 * was stored, while parsers are mocks returning a fixed one-entry map. Each scenario installs a
 * fresh store mock on the repository.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.repository.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.Parser;

/**
 * Test to check method StoreBasedTitlegroupResourceRepository.updateData().
 * 
 *
 */
public class StoreBasedTitlegroupResourceRepositoryAllDataProblemsTest {
	
	/**
	 * Replaced by a new mock in every scenario helper; the one field holds both the faulty stores
	 * and the well-formed one.
	 */
	private StatelessStore correctStore = null;

	private StoreBasedTitlegroupResourceRepository titlegroupResourceRepository = null;
	
	private static final String FIRST_CORRECT_NAME = "FIRST_CORRECT_NAME";
	private static final String SECOND_CORRECT_NAME = "SECOND_CORRECT_NAME";
	private static final String THIRD_CORRECT_NAME = "THIRD_CORRECT_NAME";
	
	private static final String INCORRECT_TAG = "INCORRECT_TAG";
	
	/**
	 * Kept as fields so the assertion helpers inspect the same instances that were handed to the
	 * repository.
	 */
	private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = null;
	private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = null;
	private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder = null;
	
	/**
	 * Method prepares data for tests for the titlegroupResourceRepository variable.
	 * 
	 */
	@BeforeClass
	public void beforeClass() {

		Map<String, Date> dates = new HashMap<>();
		Map<String, Parser<?>> parsers = new HashMap<>();
		Map<String, TitlegroupLicenseHolder<?>> holders = new HashMap<>();
		
		// Created once for the whole class, so all tests share this repository and its holders.
		// shouldUpdateData runs after the failing cases (dependsOnMethods), whose empty-holder
		// assertions need the holders not yet loaded.
		titlegroupResourceRepository = new StoreBasedTitlegroupResourceRepository();

		// The same three names key all three maps; each timestamp starts out null.
		dates.put(FIRST_CORRECT_NAME, null);
		dates.put(SECOND_CORRECT_NAME, null);
		dates.put(THIRD_CORRECT_NAME, null);
		titlegroupResourceRepository.setTimestamps(dates);

		titlegroupsEntitlementsHolder = returnHolder();
		holders.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsHolder);
		titlegroupsOrganizationsHolder = returnHolder();
		holders.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsHolder);
		titlegroupsTitlegroupsHolder = returnHolder();
		holders.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsHolder);
		titlegroupResourceRepository.setHolders(holders);

		// Three separate parser mocks, each stubbed alike by returnParser().
		Parser<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsParser = returnParser();
		parsers.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsParser);
		Parser<LicensingTitlegroupsOrganization> titlegroupsOrganizationsParser = returnParser();
		parsers.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsParser);
		Parser<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsParser = returnParser();
		parsers.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsParser);
		titlegroupResourceRepository.setParsers(parsers);
	}

	/**
	 * TestNG runs this only after the four listed tests, and skips it if any of them fails.
	 */
	@Test(dependsOnMethods = {"shouldNotUpdateDataAtTitlegroupResourceRepositoryWithFetchRecordReturnedNull", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectTag", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectDate", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectInputStream"})
	public void shouldUpdateData() throws IOException {
		makeStatelessStoreWithAllCorrectData();
		titlegroupResourceRepository.updateData();
		assertUpdatedTitlegroupResourceRepository();
	}
	
	@Test
	public void shouldNotUpdateDataAtTitlegroupResourceRepositoryWithFetchRecordReturnedNull() throws IOException {
		updateDataOnTitlegroupResourceRepositoryWithFetchRecordReturnedNull();
		assertTitlegroupResourceRepository();
	}
	
	@Test
	public void shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectTag() throws IOException {
		updateDataOnTitlegroupResourceRepositoryWithoutCorrectTag();
		assertTitlegroupResourceRepository();
	}
	
	@Test
	public void shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectDate() throws IOException {
		updateDataOnTitlegroupResourceRepositoryWithoutCorrectDate();
		assertTitlegroupResourceRepository();
	}
	
	@Test
	public void shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectInputStream() throws IOException {
		updateDataOnTitlegroupResourceRepositoryWithoutCorrectInputStream();
		assertTitlegroupResourceRepository();
	}
	
	/**
	 * The mock parser answers any stream and flag with a map holding key "A" mapped to null; that
	 * single entry is what assertUpdatedTitlegroupResourceRepository expects to find in each
	 * holder. The cast is unchecked because mock(Parser.class) yields a raw type.
	 */
	private <T> Parser<T> returnParser() {
		Parser<T> parser = (Parser<T>) mock(Parser.class);
		final Map<String, T> data = new HashMap<>();
		data.put("A", null);
		when(parser.parse(any(InputStream.class), any(Boolean.class))).thenReturn(data);
		return parser;
	}
	
	/**
	 * A real implementation rather than a mock, so listData() reflects what was actually stored;
	 * the raw cast adapts it to any T.
	 */
	private <T> TitlegroupLicenseHolder<T> returnHolder() {
		return (TitlegroupLicenseHolder) new TitlegroupLicenseHolderImpl();
	}
	
	private void makeStatelessStoreWithAllCorrectData() {
		correctStore = mock(StatelessStore.class);

		// Well-formed record: the expected tag, a current timestamp and a non-null mock stream,
		// whose content the mocked parser never reads.
		Record element = returnElementWithTagAndPart("titlegroup-licensing-definition-", new Date(), mock(InputStream.class));
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(element);

		titlegroupResourceRepository.setStore(correctStore);
	}
	
	private void updateDataOnTitlegroupResourceRepositoryWithFetchRecordReturnedNull() throws IOException {
		correctStore = mock(StatelessStore.class);

		// First failure case: fetchRecord returns null for every id and field list.
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(null);

		titlegroupResourceRepository.setStore(correctStore);

		titlegroupResourceRepository.updateData();
	}

	private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectTag() throws IOException {
		correctStore = mock(StatelessStore.class);
		
		// Timestamp present, but the tag set holds only INCORRECT_TAG; no parts are stubbed on
		// this record.
		Record element = returnElementWithTagAndDate(INCORRECT_TAG, new Date());
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(element);
		
		titlegroupResourceRepository.setStore(correctStore);
		
		titlegroupResourceRepository.updateData();
	}
	
	private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectDate() throws IOException {
		correctStore = mock(StatelessStore.class);
		
		// Expected tag with a null timestamp.
		Record element = returnElementWithTagAndDate("titlegroup-licensing-definition-", null);
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(element);
		
		titlegroupResourceRepository.setStore(correctStore);
		
		titlegroupResourceRepository.updateData();
	}
	
	/**
	 * Expected tag and timestamp, but the binary part hands out a null stream.
	 */
	private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectInputStream() {
		correctStore = mock(StatelessStore.class);
		
		Record element = returnElementWithTagAndPart("titlegroup-licensing-definition-", new Date(), null);
		when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(element);
		
		titlegroupResourceRepository.setStore(correctStore);
	}
	
	/**
	 * Builds a record mock whose getTags() yields a one-element set and whose getTimestamp()
	 * yields the given date, which may be null.
	 */
	private Record returnElementWithTagAndDate(String tag, Date date) {
		Record element = mock(Record.class);
		when(element.getTimestamp()).thenReturn(date);
		Set<String> tags = Collections.singleton(tag);
		when(element.getTags()).thenReturn(tags);
		return element;
	}
	
	/**
	 * Adds a single part under key "metadata/", backed by a BinaryRecordPart mock that returns the
	 * given stream, which may be null.
	 */
	private Record returnElementWithTagAndPart(String tag, Date date, InputStream inputStream) {
		Record element = returnElementWithTagAndDate(tag, date);
		BinaryRecordPart recordPart = mock(BinaryRecordPart.class);
		when(recordPart.getContentAsStream()).thenReturn(inputStream);
		Map<String, AbstractRecordPart> parts = Collections.singletonMap("metadata/", (AbstractRecordPart) recordPart);
		when(element.getParts()).thenReturn(parts);
		
		return element;
	}
	
	/**
	 * Used by the four failing cases: each of the three holders must hold no data.
	 */
	private void assertTitlegroupResourceRepository() {
		assertTrue(titlegroupsEntitlementsHolder.listData().isEmpty());
		assertTrue(titlegroupsOrganizationsHolder.listData().isEmpty());
		assertTrue(titlegroupsTitlegroupsHolder.listData().isEmpty());
	}
	
	/**
	 * Expected only after shouldUpdateData has run updateData() with the well-formed store.
	 */
	private void assertUpdatedTitlegroupResourceRepository() {
		assertFalse(titlegroupsEntitlementsHolder.listData().isEmpty());
		assertFalse(titlegroupsOrganizationsHolder.listData().isEmpty());
		assertFalse(titlegroupsTitlegroupsHolder.listData().isEmpty());
	}
}
