/*
 * Checks that the persistent trigger state holder passes each of its remove, retrieve and store
 * calls straight to its DAO with the same arguments. A fresh Mockito DAO is injected before every
 * test, so each verify sees only the one call that test made.
 */
package pl.edu.sybeto.synat.logic.services.stateholder.impl;

import java.util.HashMap;
import java.util.Map;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.stateholder.impl.dao.ImportTriggerStateHolderDao;

/**
 * Unit test for {@link ImportTriggerStateHolderPersistentImpl} class
 * 
 */
public class ImportTriggerStateHolderPersistentImplTest {

    private static final String TEST_ID = "testId";

    @InjectMocks
    private ImportTriggerStateHolderPersistentImpl holder = new ImportTriggerStateHolderPersistentImpl();

    @Mock
    private ImportTriggerStateHolderDao dao;

    @BeforeMethod
    public void beforeMethod() {
        // Creates the DAO mock and injects it into holder. Running this per method gives each test
        // a mock with no earlier interactions.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void removeTriggerState() {
        holder.removeTriggerState(TEST_ID);
        Mockito.verify(dao).deleteState(TEST_ID);
    }

    @Test
    public void retrieveTriggerState() {
        holder.retrieveTriggerState(TEST_ID);
        Mockito.verify(dao).getState(TEST_ID);
    }

    @Test
    public void storeTriggerState() {
        Map<String, String> dataMap = new HashMap<>();
        holder.storeTriggerState(TEST_ID, dataMap);
        Mockito.verify(dao).saveState(TEST_ID, dataMap);
    }

}
