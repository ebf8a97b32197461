/*
 * Reads and writes rows of PROCESS_ELEMENT_STATUS. Each row ties an input element id and an
 * optional output element id to a process id, together with a status string and notes. Writes go
 * through createElementStatus and updateElementStatus, each in a new transaction. Reads either map
 * whole rows through the shared rowMapper or count rows per process and status. Updates locate a
 * row by PROCESS_ID plus ELEMENT_ID_IN, so an in id is expected to occur once per process;
 * findElementStatus enforces this on read by throwing when more than one row matches.
 */
package pl.edu.sybeto.synat.services.process.item.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementStatus;

public class ProcessElementStatusDaoImpl implements ProcessElementStatusDao {

    /**
     * Limit checked by verifyElementId; an id longer than this only produces a warning and is
     * still written exactly as given.
     */
    private static final int MAX_ELEMENT_ID_LENGTH = 200;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final JdbcTemplate jdbcTemplate;

    /**
     * Builds a private JdbcTemplate over the given data source; the other constructor accepts an
     * already prepared template instead.
     */
    public ProcessElementStatusDaoImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public ProcessElementStatusDaoImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;

    }

    /**
     * Shared by findElementStatus, findAllByProcessId and findByProcessIdAndStatus; it reads
     * columns by name, so each of those queries must select all five columns under these exact
     * names.
     */
    RowMapper<ProcessElementStatus> rowMapper = new RowMapper<ProcessElementStatus>() {

        @Override
        public ProcessElementStatus mapRow(ResultSet rs, int rowNum) throws SQLException {
            ProcessElementStatus status = new ProcessElementStatus();
            status.setProcessId(rs.getString("PROCESS_ID"));
            status.setElementIdIn(rs.getString("ELEMENT_ID_IN"));
            status.setElementIdOut(rs.getString("ELEMENT_ID_OUT"));
            status.setStatus(rs.getString("STATUS"));
            status.setNotes(rs.getString("NOTES"));
            return status;
        }
    };

    /**
     * REQUIRES_NEW runs the insert in its own transaction, suspending any caller transaction, so
     * the row commits even if the caller later rolls back. The id length checks run before the
     * insert but never stop it.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void createElementStatus(String processId, String elementIdIn, String elementIdOut, String status, String note) {
        String sql = "INSERT INTO PROCESS_ELEMENT_STATUS "
                + " (PROCESS_ID, ELEMENT_ID_IN, ELEMENT_ID_OUT, STATUS, NOTES) VALUES (?, ?, ?, ?, ?)";

        verifyElementId(elementIdIn);
        verifyElementId(elementIdOut);

        int update = jdbcTemplate.update(sql, processId, elementIdIn, elementIdOut, status, note);

        // A count of zero means the database reported no inserted row; this is logged and the
        // method still returns normally.
        if (update == 0) {
            logger.warn("Element status [{},{}] was not inserted", processId, elementIdIn);
        }
    }

    private void verifyElementId(String elementId) {
        if (elementId != null && elementId.length() > MAX_ELEMENT_ID_LENGTH) {
            logger.warn("Length of elementId exceeds maximum length [{}]! ElementId: {}", MAX_ELEMENT_ID_LENGTH, elementId);

        }
    }

    /**
     * Matches on PROCESS_ID and ELEMENT_ID_IN and overwrites STATUS, NOTES and ELEMENT_ID_OUT
     * together. A caller that only wants a new status must therefore pass the current out id back
     * in, or that id is replaced (with null if null is passed). A count of zero, meaning no row
     * matched, is logged, not thrown.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updateElementStatus(String processId, String elementIdIn, String elementIdOut, String status, String note) {
        String sql = "UPDATE PROCESS_ELEMENT_STATUS "
                + " SET STATUS = ? , NOTES = ?, ELEMENT_ID_OUT = ? "
                + " WHERE PROCESS_ID = ? AND ELEMENT_ID_IN = ?";

        int update = jdbcTemplate.update(sql, status, note, elementIdOut, processId, elementIdIn);

        if (update == 0) {
            logger.warn("Element status [{},{}] was not updated", processId, elementIdIn);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public ProcessElementStatus findElementStatus(String processId, String elementId, boolean inElement) {
        // Only one of two fixed column names is spliced into the SQL text; the process id and
        // element id are bound as parameters.
        String elementType = inElement ? "ELEMENT_ID_IN" : "ELEMENT_ID_OUT";
        String sql = "select PROCESS_ID, ELEMENT_ID_IN, ELEMENT_ID_OUT, STATUS, NOTES "
                + "FROM PROCESS_ELEMENT_STATUS WHERE PROCESS_ID = ? AND " + elementType + " = ? ";

        List<ProcessElementStatus> resultList = jdbcTemplate.query(sql, new Object[] { processId, elementId }, rowMapper);
        // Zero rows gives null and one row gives that row. Two or more rows break the
        // one-id-per-process rule and raise IllegalStateException.
        if (resultList.isEmpty()) {
            return null;
        } else if (resultList.size() == 1) {
            return resultList.iterator().next();
        } else {
            String type = inElement ? "in" : "out";
            throw new IllegalStateException("Process [" + processId + "] has two " + type + " elements with the same elementId["
                    + elementId + "] ");
        }
    }

    /**
     * Returns one entry per distinct status in the process; for example, rows NEW, NEW, PROCESSED
     * give {NEW=2, PROCESSED=1}. Statuses with no rows are absent, and a process with no rows
     * yields an empty map.
     */
    @Override
    @Transactional(readOnly = true)
    public Map<String, Long> findProjectStatistic(String processId) {
        String sql = "select STATUS, COUNT(*) AS COUNTER " + "FROM PROCESS_ELEMENT_STATUS " + " WHERE PROCESS_ID = ? "
                + " GROUP BY STATUS ";

        final Map<String, Long> result = new HashMap<String, Long>();

        RowCallbackHandler rowCallbackHandler = new RowCallbackHandler() {

            @Override
            public void processRow(ResultSet rs) throws SQLException {
                String status = rs.getString("STATUS");
                long counter = rs.getLong("COUNTER");
                result.put(status, counter);
            }

        };

        jdbcTemplate.query(sql, new Object[] { processId }, rowCallbackHandler);

        return result;
    }

    @Override
    @Transactional(readOnly = true)
    public Long countElementsByProject(String processId) {
        String sql = "select COUNT(*) " + "FROM PROCESS_ELEMENT_STATUS " + " WHERE PROCESS_ID = ?";
        // COUNT(*) always yields exactly one row, so an unknown process gives 0 rather than an
        // error.
        return jdbcTemplate.queryForLong(sql, new Object[] { processId });
    }

    @Override
    public Long countElementsByStatus(String processId, String status) {
        String sql = "select COUNT(*) " + "FROM PROCESS_ELEMENT_STATUS " + " WHERE PROCESS_ID = ? AND STATUS = ? ";
        // Same single-row count, narrowed to one status; a status with no rows gives 0.
        return jdbcTemplate.queryForLong(sql, new Object[] { processId, status });
    }

    @Override
    @Transactional(readOnly = true)
    public List<ProcessElementStatus> findAllByProcessId(String processId) {
        String sql = "select PROCESS_ID, ELEMENT_ID_IN, ELEMENT_ID_OUT, STATUS, NOTES "
                + "FROM PROCESS_ELEMENT_STATUS WHERE PROCESS_ID = ? ";

        return jdbcTemplate.query(sql, new Object[] { processId }, rowMapper);

    }

    @Override
    @Transactional(readOnly = true)
    public List<ProcessElementStatus> findByProcessIdAndStatus(String processId, String status) {
        String sql = "select PROCESS_ID, ELEMENT_ID_IN, ELEMENT_ID_OUT, STATUS, NOTES "
                + "FROM PROCESS_ELEMENT_STATUS WHERE PROCESS_ID = ? AND STATUS = ? ";

        return jdbcTemplate.query(sql, new Object[] { processId, status }, rowMapper);

    }
}
