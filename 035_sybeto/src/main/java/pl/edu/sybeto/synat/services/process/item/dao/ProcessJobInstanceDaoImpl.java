/*
 * Stores and reads the PROCESS_JOB_INSTANCE rows that pair a process id with a job instance id and
 * a flow id. The insert runs in its own transaction. The lookups by process id expect exactly one
 * row per process, while findAllProcesses lists the process and flow ids of every row through a
 * second row mapper that leaves out the job instance id.
 */
package pl.edu.sybeto.synat.services.process.item.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessIdentity;

public class ProcessJobInstanceDaoImpl implements ProcessJobInstanceDao {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final JdbcTemplate jdbcTemplate;

    /**
     * Builds a private JdbcTemplate over the data source; the other constructor takes a prepared
     * template.
     */
    public ProcessJobInstanceDaoImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public ProcessJobInstanceDaoImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * REQUIRES_NEW commits the insert apart from any caller transaction; a row count other than
     * one is logged, not thrown.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void createProcessJobInstance(String processId, Long jobInstanceId, String flowId) {
        String sql = "INSERT INTO PROCESS_JOB_INSTANCE (JOB_INSTANCE_ID, PROCESS_ID, FLOW_ID) VALUES (?, ?, ?) ";

        int insertedElements = jdbcTemplate.update(sql, jobInstanceId, processId, flowId);

        if (insertedElements != 1) {
            logger.warn("Insert result [{}] is differnt than 1. ", insertedElements);
        }

    }

    @Override
    @Transactional(readOnly = true)
    public Long findJobInstanceIdByProcessId(String processId) {
        String sql = "SELECT JOB_INSTANCE_ID FROM PROCESS_JOB_INSTANCE WHERE PROCESS_ID = ?";
        // Spring's queryForLong expects exactly one row, so an unknown process id or a duplicated
        // one makes it throw rather than return a value.
        return jdbcTemplate.queryForLong(sql, new Object[] { processId });
    }

    /**
     * @see pl.edu.sybeto.synat.services.process.item.dao.ProcessJobInstanceDao#findEntityByProcessId(java.lang.String)
     */
    @Override
    @Transactional(readOnly = true)
    public ProcessJobEntity findEntityByProcessId(final String processId) {
        String sql = "SELECT JOB_INSTANCE_ID, PROCESS_ID, FLOW_ID FROM PROCESS_JOB_INSTANCE WHERE PROCESS_ID = ?";
        // queryForObject likewise throws when no row or more than one row matches, so a missing
        // process surfaces as an exception, not as null.
        ProcessJobEntity entity = jdbcTemplate.queryForObject(sql, rowMapper, processId);
        return entity;
    }

    /**
     * @see pl.edu.sybeto.synat.services.process.item.dao.ProcessJobInstanceDao#doesProcessExists(java.lang.String)
     */
    @Override
    @Transactional(readOnly = true)
    public boolean doesProcessExists(String processId) {
        String sql = "SELECT count(*) FROM PROCESS_JOB_INSTANCE WHERE PROCESS_ID = ?";
        // True only for a count of exactly one; zero rows, and also two or more rows, give false.
        return jdbcTemplate.queryForLong(sql, new Object[] { processId }) == 1;
    }

    private final RowMapper<ProcessJobEntity> rowMapper = new RowMapper<ProcessJobEntity>() {

        @Override
        public ProcessJobEntity mapRow(ResultSet rs, int rowNum) throws SQLException {
            // getLong returns 0 when the column is SQL NULL, so a null job instance id reads back
            // as 0.
            Long jobInstanceId = rs.getLong("JOB_INSTANCE_ID");
            String processId = rs.getString("PROCESS_ID");
            String flowId = rs.getString("FLOW_ID");
            ProcessJobEntity entity = new ProcessJobEntity();
            entity.setFlowId(flowId);
            entity.setJobInstanceId(jobInstanceId);
            entity.setProcessId(processId);
            return entity;
        }
    };

    /**
     * Used only by findAllProcesses, whose query does not select JOB_INSTANCE_ID.
     */
    private final RowMapper<ProcessIdentity> processIdentityRowMapper = new RowMapper<ProcessIdentity>() {

        @Override
        public ProcessIdentity mapRow(ResultSet rs, int rowNum) throws SQLException {
            String processId = rs.getString("PROCESS_ID");
            String flowId = rs.getString("FLOW_ID");
            ProcessIdentity entity = new ProcessIdentity();
            entity.setFlowId(flowId);
            entity.setProcessId(processId);
            return entity;
        }
    };

    /**
     * @see pl.edu.sybeto.synat.services.process.item.dao.ProcessJobInstanceDao#findAllProcesses()
     */
    @Override
    @Transactional(readOnly = true)
    public List<ProcessIdentity> findAllProcesses() {
        String sql = "SELECT PROCESS_ID, FLOW_ID FROM PROCESS_JOB_INSTANCE ";
        // There is no WHERE or ORDER BY, so every row is returned in whatever order the database
        // gives, and an empty table gives an empty list.
        return jdbcTemplate.query(sql, processIdentityRowMapper);
    }
}
