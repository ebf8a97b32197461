/*
 * Stores audit entries as rows of one SQL table, with the event arguments in a PostgreSQL text
 * array, and reads them back in pages. audit stamps each entry with a random UUID and the current
 * time, inserts it, and only then reports it on the event bus when one is set. queryAudit asks
 * getQueryAndMakeQueryData for a WHERE clause plus a parameter list in matching order, runs a
 * select ordered by timestamp then id, turns the last row into the next page token, and reuses the
 * same clause for a count. Table lifecycle is handed to the SqlSchemaManager, and both it and the
 * JDBC template must be injected before use.
 */
package pl.edu.sybeto.synat.services.audit.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.audit.AuditService;
import pl.edu.sybeto.synat.api.services.audit.events.AuditEntryPostedEvent;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.api.services.audit.model.AuditQueryConditions;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.common.sql.impl.PostgresArray;
import pl.edu.sybeto.synat.services.common.sql.impl.SqlSchemaManager;

/**
 * {@link AuditService} implementation based on a SQL database. It uses a postgresql array to store the arguments.
 *
 */
public class SqlAuditService extends ServiceBase implements AuditService, ServiceResourceLifecycleAware {

	/**
	 * A separator for a string representation of the token returned in the {@link ListingResult}.
	 */
	public static final String TOKEN_SEPARATOR = ",";
	
	/**
	 * The name of table for audit entries.
	 */
	public static final String AUDIT_SERVICE_TABLE_NAME = "sql_audit_service";

	
	/**
	 * Passed as the service type to the base constructor and also used as the name of the column
	 * that records which service instance wrote a row.
	 */
	public static final String SERVICE_TYPE = "audit";
	public static final String SERVICE_TYPE_COLUMN_SPEC = "varchar(50) not null";

	// each audit entry will get a unique id
	public static final String AUDIT_EVENT_ID = "id";
	public static final String AUDIT_EVENT_ID_COLUMN_SPEC = "varchar(50) not null";

	public static final String AUDIT_LEVEL = "level";
	public static final String AUDIT_LEVEL_COLUMN_SPEC = "varchar(50) not null";

	// postgresql timestamp is mapped by jdbc driver directly onto java.sql.Timestamp
	public static final String AUDIT_TIMESTAMP = "timestamp";
	public static final String AUDIT_TIMESTAMP_COLUMN_SPEC = "timestamp";
	
	// name of the module (most probably serviceId) which posted the audit entry
	public static final String AUDIT_MODULE = "module";
	public static final String AUDIT_MODULE_COLUMN_SPEC = "varchar(50) not null";
	
	// string with the eventType
	public static final String AUDIT_EVENT_TYPE = "event_type";
	public static final String AUDIT_EVENT_TYPE_COLUMN_SPEC = "varchar(50) not null";
	
	// event arguments, stored as a postgresql text array
	public static final String AUDIT_ARGUMENTS = "arguments";
	public static final String AUDIT_ARGUMENTS_COLUMN_SPEC = "text[]";

	/**
	 * The {@link SimpleJdbcTemplate} instance which will be used to perform all the SQL queries.
	 */
	private SimpleJdbcTemplate jdbc;
	
	protected SqlSchemaManager schemaManager;
	
	/**
	 * Turns one row into an AuditEntry; the level text is parsed by deserialize and the argument
	 * array is cast straight to String[].
	 */
	RowMapper<AuditEntry> mapper = new RowMapper<AuditEntry>() {

		@Override
		public AuditEntry mapRow(ResultSet rs, int rowNum) throws SQLException {
			return new AuditEntry(
					rs.getString(AUDIT_EVENT_ID),
					deserialize(AuditEntry.Level.class, rs.getString(AUDIT_LEVEL)),
					rs.getTimestamp(AUDIT_TIMESTAMP),
					rs.getString(AUDIT_MODULE),
					rs.getString(AUDIT_EVENT_TYPE),
					(String[]) rs.getArray(AUDIT_ARGUMENTS).getArray()
					);
		}
	};
	
	/**
	 * Constructs a new instance of this class.
	 */
	public SqlAuditService() {
		super(SERVICE_TYPE, "1.0.0");
	}
	
	
	@Override
	public String audit(AuditEntry.Level level, String serviceId, String eventType, String... args) {
		// The entry built here supplies the id and timestamp both for the insert and for the
		// posted event.
		AuditEntry auditEntry = new AuditEntry(UUID.randomUUID().toString(), level, getCurrentTimestamp(), serviceId, eventType, args);
		try {
			String sql = "INSERT INTO " + AUDIT_SERVICE_TABLE_NAME 
				+ "(" + SERVICE_TYPE + "," + AUDIT_EVENT_ID + "," + AUDIT_LEVEL + "," + AUDIT_TIMESTAMP + "," + AUDIT_MODULE + "," + AUDIT_EVENT_TYPE+ ", " + AUDIT_ARGUMENTS + ")"
				+ "VALUES(?, ?, ?, ?, ?, ?, ?);";
			// Parameters follow the column list: this service's own id goes into the service type
			// column, the caller's serviceId into the module column, and the level is stored by
			// its enum name. A SQLException from building the array is wrapped in
			// GeneralServiceException.
			jdbc.update(sql, getServiceId(), auditEntry.getEventId(), getSerializedForm(level), auditEntry.getTimestamp(), serviceId, eventType, PostgresArray.create(args));
		} catch (SQLException e) {
			throw new GeneralServiceException("Exception occurred when posting the audit entry " + auditEntry, e); 
		}
		// The event is reported only after the insert has succeeded; without an event bus nothing
		// is reported.
		if (getEventBus() != null) {
			getEventBus().reportEvent(new AuditEntryPostedEvent(auditEntry.getTimestamp(), serviceId, auditEntry));
		}
		return auditEntry.getEventId();
	}

	@Override
    public ListingResult<AuditEntry> queryAudit(AuditQueryConditions conditions, int limit) {
        // A null token means the listing starts from the first matching row.
        return queryAudit(conditions, null, limit);
    }

	@Override
	public ListingResult<AuditEntry> queryAudit(AuditQueryConditions conditions, String previousToken, int limit) {
		List<Object> queryData = new ArrayList<Object>();
        // Fills queryData with the WHERE parameters in clause order and then the limit as its
        // final element.
        String query = getQueryAndMakeQueryData(queryData, conditions, previousToken, limit);
        
        String queryString = 
        		"SELECT " 
        		+ AUDIT_EVENT_ID + ", "
        		+ AUDIT_LEVEL  + ", " 
        		+ AUDIT_TIMESTAMP  + ", " 
        		+ AUDIT_MODULE  + ", "
        		+ AUDIT_EVENT_TYPE + ", "
        		+ AUDIT_ARGUMENTS  
        		+ " FROM " + AUDIT_SERVICE_TABLE_NAME
        		+ query
        		+ " ORDER BY " 
        		+ AUDIT_TIMESTAMP  + "," 
        		+ AUDIT_EVENT_ID 
        		+ " limit ?";
        List<AuditEntry> auditEntryList = jdbc.query(queryString, mapper, queryData.toArray());
        // Built from the last row, or the previous token when the page is empty.
        String nextToken = codeNextToken(auditEntryList, previousToken);
        // the count query takes no limit parameter
        queryData.remove(queryData.size()-1);
        queryString = "SELECT COUNT(*)" + " FROM " + AUDIT_SERVICE_TABLE_NAME 
        		+ query;
        // Because the clause includes the token condition, this counts only matching rows after
        // the previous token, not every matching row.
        Integer size = jdbc.queryForInt(queryString, queryData.toArray());
        return new ListingResult<AuditEntry>(auditEntryList, nextToken, size.intValue());
	}
	
	/**
	 * Serializes {@code enumVal} into string, used for DB storage.
	 * 
	 * @param enumVal	{@link Enum<?>} to serialize
	 * @return			string representation of {@link Enum<?>}
	 */
	private String getSerializedForm(Enum<?> enumVal) {
		return enumVal.name();
	}
	
	/**
	 * Deserializes raw data from DB into {@link Enum<?>} object.
	 * 
	 * @param <E>
	 * @param enumType	class of {@link Enum}<E>
	 * @param dbVal		raw representation of object (String)
	 * @return			<E> {@link Enum} object
	 */
	private <E extends Enum<E>> E deserialize(Class<E> enumType, String dbVal) {
		// Surrounding spaces are trimmed first; a name that is no constant of the enum throws
		// IllegalArgumentException.
		return Enum.valueOf(enumType, dbVal.trim());
	}

	/**
	 * Each clause is appended followed by " AND " and its values pushed onto queryData in the same
	 * order as its placeholders; the trailing " AND " is cut at the end.
	 */
	private String getQueryAndMakeQueryData(List<Object> queryData, AuditQueryConditions conditions, String previousToken, int limit) {
        final String AND = " AND ";
        final String WHERE = " WHERE ";
        
        StringBuilder stringBuilder = new StringBuilder();
        // Set only when no token is given, and cleared by any condition, so an empty " WHERE " is
        // removed only in that case.
        boolean rmvWhere = false;
        int lastIndexOf = -1;
        stringBuilder.append(WHERE);
        
        if (null == previousToken) {
            rmvWhere = true;
        } else {
            // A token has the form "eventId,timestamp", as written by codeNextToken; one that does
            // not split into exactly two parts adds no clause.
            String[] tokens = previousToken.split(TOKEN_SEPARATOR);
            if (2 == tokens.length) {
            	Timestamp timestamp = Timestamp.valueOf(tokens[1]);
                // Keyset paging that matches the ORDER BY: with a last row at timestamp T and id
                // "b", the next page holds rows with timestamp after T, or equal to T with id
                // greater than "b".
                stringBuilder.append(" (")
                        .append(AUDIT_TIMESTAMP).append(" > ? OR (");
                queryData.add(timestamp);
                stringBuilder.append(" ").append(AUDIT_TIMESTAMP).append(" = ?").append(AND);
                queryData.add(timestamp);
                stringBuilder.append(" ").append(AUDIT_EVENT_ID).append(" > ?))")
                		.append(AND);
                queryData.add(tokens[0]);
            }
        }

        if (null != conditions.getSince()) {
            stringBuilder.append(" ").append(AUDIT_TIMESTAMP).append(" >= ?")
            		.append(AND);
            queryData.add(conditions.getSince());
            rmvWhere = false;
        }

        if (null != conditions.getTo()) {
            stringBuilder.append(" ").append(AUDIT_TIMESTAMP).append(" <= ?")
            		.append(AND);
            queryData.add(conditions.getTo());
            rmvWhere = false;
        }
        
        if (null != conditions.getServiceId()) {
            stringBuilder.append(" ").append(AUDIT_MODULE).append(" = ?")
            		.append(AND);
            queryData.add(conditions.getServiceId());
            rmvWhere = false;
        }
        
        // Selects every level declared at or after the lowest one; with levels declared in order
        // A, B, C and lowest B, this becomes IN (?, ?) bound to B and C.
        if (null != conditions.getLowestLevel()) {
            stringBuilder.append(" ").append(AUDIT_LEVEL).append(" IN (");
            String separator = "";
            for (AuditEntry.Level level : AuditEntry.Level.values()) {
                if (level.compareTo(conditions.getLowestLevel()) >= 0) {
                    stringBuilder.append(separator).append("?");
                    queryData.add(getSerializedForm(level));
                    separator = ", ";
                }
            }
            stringBuilder.append(")").append(AND);
            rmvWhere = false;
        }
        
        // Each map key is bound as the array subscript, which PostgreSQL counts from 1 by default,
        // and the value must equal that element.
        for (Map.Entry<Integer, String> arg : conditions.getArgumentConditions().entrySet()) {
        	stringBuilder.append(" ").append(AUDIT_ARGUMENTS).append("[?] = ?")
        		.append(AND);
        	queryData.add(arg.getKey());
        	queryData.add(arg.getValue());
        	rmvWhere = false;
        }
        
        // Strips the trailing separator, for example " WHERE  timestamp >= ? AND " becomes " WHERE
        // timestamp >= ?".
        if (-1 < (lastIndexOf = stringBuilder.lastIndexOf(AND))) {
            stringBuilder.delete(lastIndexOf, lastIndexOf + AND.length());
        }

        // With neither a token nor any condition the whole clause becomes empty.
        if (rmvWhere && (-1 < (lastIndexOf = stringBuilder.lastIndexOf(WHERE)))) {
            stringBuilder.delete(lastIndexOf, lastIndexOf + WHERE.length());
        }
        // Must stay the last element, because queryAudit removes it before running the count.
        queryData.add(limit);
        return stringBuilder.toString();
    }
	
	/**
	 * An empty or null page returns the previous token unchanged, so calling again with it yields
	 * the same position.
	 */
	protected String codeNextToken(List<AuditEntry> auditEntryList, String previousToken) {
        if (null == auditEntryList)
            return previousToken;
        if (auditEntryList.isEmpty())
            return previousToken;

        AuditEntry auditEntry = auditEntryList.get(auditEntryList.size() - 1);
        return StringUtils.join(new String[]{auditEntry.getEventId(), auditEntry.getTimestamp().toString()}, TOKEN_SEPARATOR);
    }
	
	/**
	 * Returns the current date-time.
	 * 
	 * @return current date-time
	 */
	protected Timestamp getCurrentTimestamp() {
		// Clock for stamping new entries, kept in one overridable method.
		return new Timestamp(System.currentTimeMillis());
	}

	
	@Override
	public void initializeResources() {
		schemaManager.initializeResources();
	}

	@Override
	public void upgradeResources() {
		schemaManager.upgradeResources();
	}

	@Override
	public ResourcesValidationResult validateResources() {
		return schemaManager.validateResources();
	}

	@Override
	public void dropResources() {
		schemaManager.dropResources();
	}

	@Required
	public void setSimpleJdbcTemplate(SimpleJdbcTemplate jdbc) {
		this.jdbc = jdbc;
	}

	@Required
	public void setSchemaManager(SqlSchemaManager schemaManager) {
		this.schemaManager = schemaManager;
	}

}
