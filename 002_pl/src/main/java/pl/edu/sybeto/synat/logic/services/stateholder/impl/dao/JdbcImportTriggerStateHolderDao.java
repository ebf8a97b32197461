/*
 * Keeps each trigger's state map as rows keyed by trigger id and state key, through a JdbcTemplate
 * built on the given data source. Saving rewrites all the rows of a trigger.
 */
package pl.edu.sybeto.synat.logic.services.stateholder.impl.dao;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * Trigger states in the table import_trigger_state (trigger_id, state_key, state_value), one row a
 * value; the table is made when missing.
 */
public class JdbcImportTriggerStateHolderDao implements ImportTriggerStateHolderDao {

    private final JdbcTemplate jdbcTemplate;

    public JdbcImportTriggerStateHolderDao(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        // Runs on every construction; IF NOT EXISTS keeps it harmless when the table already
        // exists, and the composite primary key allows one value per key per trigger.
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS import_trigger_state (trigger_id VARCHAR(255) NOT NULL, "
                + "state_key VARCHAR(255) NOT NULL, state_value VARCHAR(4000), PRIMARY KEY (trigger_id, state_key))");
    }

    @Override
    public Map<String, String> getState(String triggerId) {
        Map<String, String> state = new HashMap<String, String>();
        for (Map<String, Object> row : jdbcTemplate.queryForList(
                "SELECT state_key, state_value FROM import_trigger_state WHERE trigger_id = ?", triggerId)) {
            // A NULL state_value comes back as a null map entry; an unknown trigger gives an empty
            // map, never null.
            state.put((String) row.get("state_key"), (String) row.get("state_value"));
        }
        return state;
    }

    @Override
    @Transactional
    public void saveState(String triggerId, Map<String, String> state) {
        // Deleting first removes keys that are missing from the new map and keeps the inserts
        // clear of the primary key. With Spring transactions active, the delete and the inserts
        // commit or roll back together.
        deleteState(triggerId);
        for (Map.Entry<String, String> entry : state.entrySet()) {
            jdbcTemplate.update("INSERT INTO import_trigger_state (trigger_id, state_key, state_value) VALUES (?, ?, ?)", triggerId,
                    entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void deleteState(String triggerId) {
        jdbcTemplate.update("DELETE FROM import_trigger_state WHERE trigger_id = ?", triggerId);
    }
}
