/*
 * Checks that StoreBasedTitlegroupResourceRepository.fetch returns null when the StatelessStore
 * finds no record. The repository gets the same three-name timestamp, holder and parser setup as
 * the other repository tests. Here the holders and parsers are bare Mockito mocks, since only
 * fetch is exercised. The single test calls fetch once with a fixed id.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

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
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class StoreBasedTitlegroupResourceRepositoryAllNegativeAssertsTest {
    private static final String THIRD_CORRECT_NAME = "THIRD_CORRECT_NAME";
    private static final String SECOND_CORRECT_NAME = "SECOND_CORRECT_NAME";
    private static final String FIRST_CORRECT_NAME = "FIRST_CORRECT_NAME";
    /**
     * The store stub matches any RecordId, so the value of this id does not change the result.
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
     * Casting null to String[] passes a null varargs array rather than an array holding one null
     * element.
     */
    @SuppressWarnings("null")
    @Test
    public void shouldAssertNullWhenRecordWasNull() throws IOException {
        ElementMetadata elementMetadata = titlegroupResourceRepository.fetch(CORRECT_AND_EXPECTED_ID, (String[]) null);
        assertNull(elementMetadata);
    }

    private <T> Parser<T> returnParser() {
        // A bare mock with no parse call stubbed.
        return mock(Parser.class);
    }

    @SuppressWarnings("unchecked")
    private <T> TitlegroupLicenseHolder<T> returnHolder() {
        return (TitlegroupLicenseHolder<T>) mock(TitlegroupLicenseHolder.class);
    }

    private void makeStatelessStore() {
        correctStore = mock(StatelessStore.class);
        // An unstubbed mock method would also return null here, so the null result does not hinge
        // on whether any(String[].class) matches the null array.
        when(correctStore.fetchRecord(any(RecordId.class), any(String[].class))).thenReturn(null);
    }
}
