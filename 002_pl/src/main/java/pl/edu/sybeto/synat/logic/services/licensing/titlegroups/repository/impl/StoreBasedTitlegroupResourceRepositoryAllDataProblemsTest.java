/*
 * Checks that StoreBasedTitlegroupResourceRepository.updateData leaves its three holders empty
 * when the StatelessStore yields a record the tests expect it to reject, and fills them when the
 * record is well formed. The rejection cases are a null record, a wrong tag, a null timestamp and
 * a null content stream. One repository instance is wired in beforeClass with real
 * TitlegroupLicenseHolderImpl holders and stub parsers under three shared names, and every test
 * reuses it. Each store helper swaps in a fresh mocked store before updating. Holder contents
 * persist across tests, so shouldUpdateData lists the four rejection tests in dependsOnMethods;
 * run earlier, the data it stores would make their emptiness checks fail.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.anyVararg;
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
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;

public class StoreBasedTitlegroupResourceRepositoryAllDataProblemsTest {
    /**
     * A tag other than the definition tag used by the well-formed records; a record carrying only
     * this tag is expected to be ignored.
     */
    private static final String INCORRECT_TAG                     = "INCORRECT_TAG";
    /**
     * These three names are the shared keys of the timestamp, holder and parser maps, so for each
     * name the repository is given one timestamp, one holder and one parser.
     */
    private static final String THIRD_CORRECT_NAME                = "THIRD_CORRECT_NAME";
    private static final String SECOND_CORRECT_NAME               = "SECOND_CORRECT_NAME";
    private static final String FIRST_CORRECT_NAME                = "FIRST_CORRECT_NAME";

    /**
     * Replaced by a new mock in every store helper, including the helpers whose store returns
     * unusable data, so the name does not mean the data is correct.
     */
    private StatelessStore                                                    correctStore                        = null;
    private StoreBasedTitlegroupResourceRepository                            titlegroupResourceRepository        = null;
    /**
     * The holders are kept as fields so the assertions read the same objects the repository was
     * given in setHolders.
     */
    private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement>          titlegroupsEntitlementsHolder       = null;
    private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization>         titlegroupsOrganizationsHolder      = null;
    private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup>           titlegroupsTitlegroupsHolder        = null;

    @BeforeClass
    public void beforeClass() {
        Map<String, Date> dates = new HashMap<>();
        Map<String, Parser<?>> parsers = new HashMap<>();
        Map<String, TitlegroupLicenseHolder<?>> holders = new HashMap<>();
        titlegroupResourceRepository = new StoreBasedTitlegroupResourceRepository();
        // Every name starts with a null timestamp, and the key set matches the holder and parser
        // maps built below.
        dates.put(FIRST_CORRECT_NAME, null);
        dates.put(SECOND_CORRECT_NAME, null);
        dates.put(THIRD_CORRECT_NAME, null);
        titlegroupResourceRepository.setTimestamps(dates);
        // Real holders rather than mocks, so listData reports what the repository actually stored
        // instead of a Mockito default.
        titlegroupsEntitlementsHolder = returnHolder();
        holders.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsHolder);
        titlegroupsOrganizationsHolder = returnHolder();
        holders.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsHolder);
        titlegroupsTitlegroupsHolder = returnHolder();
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

    /**
     * dependsOnMethods makes TestNG run this after the four rejection tests and skip it if any of
     * them fails.
     */
    @Test(dependsOnMethods = {"shouldNotUpdateDataAtTitlegroupResourceRepositoryWithFetchRecordReturnedNull", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectTag", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectDate", "shouldNotUpdateDataAtTitlegroupResourceRepositoryWithoutCorrectInputStream"})
    public void shouldUpdateData() throws IOException {
        makeStatelessStoreWithAllCorrectData();
        titlegroupResourceRepository.updateData();
        assertUpdatedTitlegroupResourceRepository();
    }

    @Test
    public void shouldNotUpdateDataAtTitlegroupResourceRepositoryWithFetchRecordReturnedNull() throws IOException {
        // The helper already calls updateData, so the assertion checks the holders right after a
        // fetch that returned null.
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
        // Unlike the other three rejection helpers, this one only installs the store, so
        // updateData is called here in the test.
        updateDataOnTitlegroupResourceRepositoryWithoutCorrectInputStream();
        titlegroupResourceRepository.updateData();
        assertTitlegroupResourceRepository();
    }

    /**
     * Every stub parser returns the same one-entry map {"A" -> null} for a matched stream and
     * flag, so after a successful update the holders are expected to be non-empty without any real
     * parsing.
     */
    private <T> Parser<T> returnParser() {
        Parser<T> parser = mock(Parser.class);
        Map<String, T> data = new HashMap<>();
        data.put("A", null);
        when(parser.parse(any(InputStream.class), any(Boolean.class))).thenReturn(data);
        return parser;
    }

    @SuppressWarnings("unchecked")
    private <T> TitlegroupLicenseHolder<T> returnHolder() {
        // The unchecked cast lets one raw TitlegroupLicenseHolderImpl serve as a holder of any
        // element type, since the type argument is erased at runtime.
        return (TitlegroupLicenseHolder<T>) new TitlegroupLicenseHolderImpl();
    }

    /**
     * Builds a record with the definition tag, the current time and a "metadata/" part whose
     * stream is a mock; it is the only store setup in this class that the tests expect updateData
     * to accept.
     */
    private void makeStatelessStoreWithAllCorrectData() {
        correctStore = mock(StatelessStore.class);
        Record element = returnElementWithTagAndPart("objectClass:titlegroup-licensing-definition", new Date(),
                mock(InputStream.class));
        // Both arguments to fetchRecord are matchers, since Mockito needs either all matchers or
        // no matchers in one stubbing; anyVararg also matches the call with no part paths.
        when(correctStore.fetchRecord(any(RecordId.class), anyVararg())).thenReturn(element);
        titlegroupResourceRepository.setStore(correctStore);
    }

    private void updateDataOnTitlegroupResourceRepositoryWithFetchRecordReturnedNull() throws IOException {
        correctStore = mock(StatelessStore.class);
        // A null record is the first rejection case: there is no tag, date or part to read.
        when(correctStore.fetchRecord(any(RecordId.class), anyVararg())).thenReturn(null);
        titlegroupResourceRepository.setStore(correctStore);
        titlegroupResourceRepository.updateData();
    }

    private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectTag() throws IOException {
        correctStore = mock(StatelessStore.class);
        // The tag is the only wrong value here; getParts is not stubbed, so it gives Mockito's
        // default empty map.
        Record element = returnElementWithTagAndDate(INCORRECT_TAG, new Date());
        when(correctStore.fetchRecord(any(RecordId.class), anyVararg())).thenReturn(element);
        titlegroupResourceRepository.setStore(correctStore);
        titlegroupResourceRepository.updateData();
    }

    private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectDate() throws IOException {
        correctStore = mock(StatelessStore.class);
        // Correct tag but a null timestamp; as in the wrong-tag case, no parts are stubbed.
        Record element = returnElementWithTagAndDate("objectClass:titlegroup-licensing-definition", null);
        when(correctStore.fetchRecord(any(RecordId.class), anyVararg())).thenReturn(element);
        titlegroupResourceRepository.setStore(correctStore);
        titlegroupResourceRepository.updateData();
    }

    private void updateDataOnTitlegroupResourceRepositoryWithoutCorrectInputStream() {
        correctStore = mock(StatelessStore.class);
        // Correct tag and date, with a "metadata/" part whose getContentAsStream returns null.
        Record element = returnElementWithTagAndPart("objectClass:titlegroup-licensing-definition", new Date(), null);
        when(correctStore.fetchRecord(any(RecordId.class), anyVararg())).thenReturn(element);
        titlegroupResourceRepository.setStore(correctStore);
    }

    /**
     * Mocks a Record whose getTimestamp returns the given date, possibly null, and whose getTags
     * returns a one-element set holding the given tag.
     */
    private Record returnElementWithTagAndDate(String tag, Date date) {
        Record element = mock(Record.class);
        when(element.getTimestamp()).thenReturn(date);
        Set<String> tags = Collections.singleton(tag);
        when(element.getTags()).thenReturn(tags);
        return element;
    }

    /**
     * Extends the tag-and-date record with a single part under the key "metadata/": a
     * BinaryRecordPart whose getContentAsStream returns the given stream, which may be null.
     */
    private Record returnElementWithTagAndPart(String tag, Date date, InputStream inputStream) {
        Record element = returnElementWithTagAndDate(tag, date);
        BinaryRecordPart recordPart = mock(BinaryRecordPart.class);
        when(recordPart.getContentAsStream()).thenReturn(inputStream);
        Map<String, AbstractRecordPart> parts = Collections.<String, AbstractRecordPart>singletonMap(
                "metadata/", recordPart);
        when(element.getParts()).thenReturn(parts);
        return element;
    }

    /**
     * All three holders are checked, so a rejection case passes only if no holder received any
     * data.
     */
    private void assertTitlegroupResourceRepository() {
        assertTrue(titlegroupsEntitlementsHolder.listData().isEmpty());
        assertTrue(titlegroupsOrganizationsHolder.listData().isEmpty());
        assertTrue(titlegroupsTitlegroupsHolder.listData().isEmpty());
    }

    /**
     * Every holder must be non-empty, so the update has to reach all three names, not just the
     * first.
     */
    private void assertUpdatedTitlegroupResourceRepository() {
        assertFalse(titlegroupsEntitlementsHolder.listData().isEmpty());
        assertFalse(titlegroupsOrganizationsHolder.listData().isEmpty());
        assertFalse(titlegroupsTitlegroupsHolder.listData().isEmpty());
    }
}
