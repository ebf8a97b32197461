package pl.edu.sybeto.synat.logic.services.stateholder.impl;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.logic.services.stateholder.impl.dao.ImportTriggerStateHolderDao;

/**
 * Keeps the states of the import triggers in a database (through the DAO), so that an import
 * resumes where it stopped after a restart.
 */
public class ImportTriggerStateHolderPersistentImpl implements ImportTriggerStateHolder, InitializingBean {

    private ImportTriggerStateHolderDao dao;

    @Override
    public Map<String, String> retrieveTriggerState(String triggerId) {
        // An empty map, not null, when nothing is stored for the trigger.
        return dao.getState(triggerId);
    }

    @Override
    public void storeTriggerState(String triggerId, Map<String, String> state) {
        // Replaces the whole state: keys missing from the map are dropped.
        dao.saveState(triggerId, state);
    }

    public void removeTriggerState(String triggerId) {
        dao.deleteState(triggerId);
    }

    public void setDao(ImportTriggerStateHolderDao dao) {
        this.dao = dao;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(dao, "dao required");
    }
}
