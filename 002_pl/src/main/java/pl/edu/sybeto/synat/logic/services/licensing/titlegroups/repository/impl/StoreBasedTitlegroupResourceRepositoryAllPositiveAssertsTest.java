/*
 * Checks the success path of StoreBasedTitlegroupResourceRepository with one mocked
 * StatelessStore. For fetchRecord calls matched by any RecordId and any String array, the store
 * returns the same well-formed record: the definition tag, the current time and a "metadata/" part
 * backed by a mocked stream. shouldUpdateData passes as long as updateData throws nothing, and
 * shouldAssertNotNullWhenRecordWasNotNull expects fetch to build non-null metadata from that
 * record. Holders and parsers are bare mocks, so their calls give Mockito defaults and no stored
 * data is checked. Both tests share one repository set up once, and no order between them is
 * declared.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertNotNull;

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
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class StoreBasedTitlegroupResourceRepositoryAllPositiveAssertsTest {
    private static final String THIRD_CORRECT_NAME = "THIRD_CORRECT_NAME";
    private static final String SECOND_CORRECT_NAME = "SECOND_CORRECT_NAME";
    private static final String FIRST_CORRECT_NAME = "FIRST_CORRECT_NAME";
    /**
     * The same id as in the negative test; here the stub returns a record for it.
     */
    private static final String CORRECT_AND_EXPECTED_ID = "CORRECT_AND_EXPECTED_ID";

    private StatelessStore correctStore = null;
    private StoreBasedTitlegroupResourceRepository titlegroupResourceRepository = null;

    @BeforeClass
    public void beforeClass() {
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

    /**
     * There is no assertion: the test fails only if updateData throws.
     */
    @Test
    public void shouldUpdateData() throws IOException {
        titlegroupResourceRepository.updateData();
    }

    @Test
    public void shouldAssertNotNullWhenRecordWasNotNull() throws IOException {
        // (String[]) null passes a null part array rather than an array with one null element.
        ElementMetadata elementMetadata = titlegroupResourceRepository.fetch(CORRECT_AND_EXPECTED_ID, (String[]) null);
        assertNotNull(elementMetadata);
    }

    private <T> Parser<T> returnParser() {
        return mock(Parser.class);
    }

    @SuppressWarnings("unchecked")
    private <T> TitlegroupLicenseHolder<T> returnHolder() {
        return (TitlegroupLicenseHolder<T>) mock(TitlegroupLicenseHolder.class);
    }

    /**
     * The timestamp is new Date() taken at setup, not null, and the only tag is the definition
     * tag; these are the values the rejection tests vary one at a time.
     */
    private void makeStatelessStore() {
        correctStore = mock(StatelessStore.class);
        Record element = mock(Record.class);
        when(element.getTimestamp()).thenReturn(new Date());
        Set<String> tags = Collections.singleton("objectClass:titlegroup-licensing-definition");
        when(element.getTags()).thenReturn(tags);
        BinaryRecordPart recordPart = mock(BinaryRecordPart.class);
        InputStream inputStream = mock(InputStream.class);
        // The part's stream is a mock, so any read on it returns Mockito's int default of 0
        // instead of real content.
        when(recordPart.getContentAsStream()).thenReturn(inputStream);
        Map<String, AbstractRecordPart> parts = Collections.<String, AbstractRecordPart>singletonMap(
                "metadata/", recordPart);
        when(element.getParts()).thenReturn(parts);
        when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(element);
    }
}
