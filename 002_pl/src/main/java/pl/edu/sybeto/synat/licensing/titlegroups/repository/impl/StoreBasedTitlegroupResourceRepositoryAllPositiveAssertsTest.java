/*
 * Tests a StoreBasedTitlegroupResourceRepository in isolation by wiring it to mocks only.
 * beforeClass builds the repository, gives it a StatelessStore mock whose fetchRecord returns one
 * canned Record, and fills three maps keyed by the same three names: timestamps, holders and
 * parsers. One test only requires updateData to finish without throwing. The other requires fetch
 * to return non-null metadata for an arbitrary id. Both tests share the one repository built in
 * beforeClass.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.repository.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.Parser;

public class StoreBasedTitlegroupResourceRepositoryAllPositiveAssertsTest {

    private static final String THIRD_CORRECT_NAME = "THIRD_CORRECT_NAME";

    private static final String SECOND_CORRECT_NAME = "SECOND_CORRECT_NAME";

    private static final String FIRST_CORRECT_NAME = "FIRST_CORRECT_NAME";

    private static final String CORRECT_AND_EXPECTED_ID = "CORRECT_AND_EXPECTED_ID";

    /**
     * Filled by makeStatelessStore, which must run before setStore reads this field; otherwise the
     * repository would get null.
     */
    private StatelessStore correctStore = null;

    private StoreBasedTitlegroupResourceRepository titlegroupResourceRepository = null;

    /**
     * TestNG runs this once for the class, so both tests use the same repository and mocks.
     * Neither test declares a dependency, so each must pass whichever runs first.
     */
    @BeforeClass
    public void beforeClass() {
        final Map<String, Date> dates = new HashMap<String, Date>();
        Map<String, Parser< ? >> parsers = new HashMap<String, Parser< ? >>();
        Map<String, TitlegroupLicenseHolder< ? >> holders = new HashMap<String, TitlegroupLicenseHolder< ? >>();
        this.titlegroupResourceRepository = new StoreBasedTitlegroupResourceRepository();
        // Must come before setStore below, because it is what assigns correctStore.
        makeStatelessStore();
        this.titlegroupResourceRepository.setStore(correctStore);
        // The three names key the timestamp, holder and parser maps alike, so every name has an
        // entry in each map. Each starts with a null Date rather than a real timestamp.
        dates.put(FIRST_CORRECT_NAME, null);
        dates.put(SECOND_CORRECT_NAME, null);
        dates.put(THIRD_CORRECT_NAME, null);
        this.titlegroupResourceRepository.setTimestamps(dates);
        // Each returnHolder call creates a separate mock, so the three names never share a holder.
        // The type argument is only inferred from the variable it is assigned to.
        TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = returnHolder();
        holders.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsHolder);
        TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = returnHolder();
        holders.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsHolder);
        TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder = returnHolder();
        holders.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsHolder);
        titlegroupResourceRepository.setHolders(holders);
        // Parsers follow the same pattern as the holders: one fresh mock per name, with the
        // element type taken from the assignment.
        Parser<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsParser = returnParser();
        parsers.put(FIRST_CORRECT_NAME, titlegroupsEntitlementsParser);
        Parser<LicensingTitlegroupsOrganization> titlegroupsOrganizationsOrganizationsParser = returnParser();
        parsers.put(SECOND_CORRECT_NAME, titlegroupsOrganizationsOrganizationsParser);
        Parser<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsParser = returnParser();
        parsers.put(THIRD_CORRECT_NAME, titlegroupsTitlegroupsParser);
        titlegroupResourceRepository.setParsers(parsers);

    }

    @Test
    public void shouldUpdateData() throws IOException {
        // There is no assertion, so the test passes whenever updateData returns without an
        // exception.
        titlegroupResourceRepository.updateData();
    }

    @Test
    public void shouldAssertNotNullWhenRecordWasNotNull() throws IOException {
        // The cast makes Java pass null as the varargs array itself, rather than an array holding
        // one null element.
        ElementMetadata elementMetadata = titlegroupResourceRepository.fetch(CORRECT_AND_EXPECTED_ID, (String[])null);
        Assert.assertNotNull(elementMetadata);
    }
    
    /**
     * Mockito returns a raw Parser, which is assigned to Parser<T> through an unchecked
     * conversion; T has no effect at run time.
     */
    private <T> Parser<T> returnParser() {
        return Mockito.mock(Parser.class);
    }

    private <T> TitlegroupLicenseHolder<T> returnHolder() {
        return Mockito.mock(TitlegroupLicenseHolder.class);
    }

    private void makeStatelessStore() {
        correctStore = Mockito.mock(StatelessStore.class);
        // The record's timestamp is the time of stubbing, so it is always later than any date set
        // earlier.
        Record element = Mockito.mock(Record.class);
        Mockito.when(element.getTimestamp()).thenReturn(new Date());
        // The record carries exactly one tag, the string shown here.
        Set<String> tags = Collections.singleton("titlegroup-licensing-definition-");
        Mockito.when(element.getTags()).thenReturn(tags);
        BinaryRecordPart recordPart = Mockito.mock(BinaryRecordPart.class);
        InputStream inputStream = Mockito.mock(InputStream.class);
        Mockito.when(recordPart.getContentAsStream()).thenReturn(inputStream);
        // The only part is a binary part stored under "metadata/", and its stream is itself a
        // mock.
        Map<String, AbstractRecordPart> parts = Collections.<String, AbstractRecordPart> singletonMap("metadata/", recordPart);
        Mockito.when(element.getParts()).thenReturn(parts);
        // Any RecordId and parts array map to this one record. Other store methods keep Mockito's
        // default answers.
        Mockito.when(correctStore.fetchRecord(Mockito.any(RecordId.class), Mockito.any(String[].class))).thenReturn(element);
    }

}
