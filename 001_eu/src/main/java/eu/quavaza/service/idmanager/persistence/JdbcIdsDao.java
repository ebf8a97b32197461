/*
 * Links outside identifiers (a type plus a value) to generated quavaza eids in a relational
 * database, using a Spring SimpleJdbcOperations that must be injected through the setter before
 * any call. Lookups run parameterized SQL, turn rows into Identifier objects or strings through
 * small RowMapper classes, and return sets, so duplicate rows collapse into one entry. New eids
 * are drawn from one database sequence per publication type in getNextEid, and assignEid then
 * writes one main-table row per outside identifier pointing at that eid. A second table holds
 * extra identifiers per eid and is maintained with paired update and insert statements.
 */
package eu.quavaza.service.idmanager.persistence;

import eu.quavaza.common.functools.FuncTools;
import eu.quavaza.common.functools.MapFunction;
import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.idmanager.Identifier;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;

/**
 * Keeps the quavaza eid of each outside identifier in TABLE_NAME, and extra identifiers per eid in
 * EXTRA_ID_TABLE_NAME.
 */
public class JdbcIdsDao implements IdsDao {

	/**
	 * Column names shared by the SQL for both tables; only the main table's statements use
	 * ADDITIONAL_DATA.
	 */
	private static final String ID_TYPE = "id_type";
	private static final String ID_VALUE = "id_value";
	private static final String ADDITIONAL_DATA = "additional_data";
	private static final String EID = "eid";

	/**
	 * Main link table, extra-identifier table, and one sequence per publication type that
	 * getNextEid reads from.
	 */
	private static final String TABLE_NAME = "id_manager_id_store";
	private static final String EXTRA_ID_TABLE_NAME = "id_manager_extra_id_store";
	private static final String SEQUENCE_NAME_DOC = "id_manager_eid_generator_doc_id";
	private static final String SEQUENCE_NAME_JOURNAL = "id_manager_eid_generator_journal_id";
	private static final String SEQUENCE_NAME_BOOK = "id_manager_eid_generator_book_id";
	private static final String SEQUENCE_NAME_MBOOK = "id_manager_eid_generator_mbook_id";

	/**
	 * Null until setSimpleJdbcTemplate runs, and every data method dereferences it.
	 */
	private SimpleJdbcOperations simpleJdbcTemplate;

	public void setSimpleJdbcTemplate(SimpleJdbcOperations simpleJdbcTemplate) {
		this.simpleJdbcTemplate = simpleJdbcTemplate;
	}

	private static class EidMapper implements RowMapper<Identifier> {
		@Override
		public Identifier mapRow(ResultSet rs, int rowNum) throws SQLException {
			// Every eid comes back with the fixed type "quavaza-id".
			return new Identifier("quavaza-id", rs.getString(EID));
		}
	}

	/**
	 * Shared by the main-table and extra-table lookups, since both tables name their columns the
	 * same way.
	 */
	private static class IdentifierMapper implements RowMapper<Identifier> {
		@Override
		public Identifier mapRow(ResultSet rs, int rowNum) throws SQLException {
			return new Identifier(rs.getString(ID_TYPE), rs.getString(ID_VALUE));
		}
	}

	/**
	 * Yields only the type column, for handledIdTypes.
	 */
	private static class StringTypeMapper implements RowMapper<String> {
		@Override
		public String mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getString(ID_TYPE);
		}
	}

	private static class AdditionalDataMapper implements RowMapper<String> {
		@Override
		public String mapRow(ResultSet rs, int rowNum) throws SQLException {
			String result = rs.getString(ADDITIONAL_DATA);
			// A null column becomes "", so both getAdditionalData overloads return "" rather than
			// null whether the row is missing or its data is null.
			return result == null ? "" : result;
		}
	}

	private static final String GET_EID_SQL = "select " + EID + " from " + TABLE_NAME +
			" where " + ID_TYPE + " = ? and " + ID_VALUE + " = ?";

	@Override
	public Identifier getEid(Identifier id) {
		// queryForObject needs exactly one matching row; Spring throws a data access exception
		// when there is none or more than one.
		return simpleJdbcTemplate.queryForObject(GET_EID_SQL, new EidMapper(), id.getType(), id.getValue());
	}

	private static final String GET_ASSOCIATED_IDS_SQL = "select " + ID_TYPE + ", " + ID_VALUE +
			" from "+TABLE_NAME+" where " + EID + " = ?";

	@Override
	public Set<Identifier> getAssociatedIdentifiers(Identifier eid) {
		// Matches on the eid value alone, so the Identifier's type is not used.
		List<Identifier> resultList = simpleJdbcTemplate
				.query(GET_ASSOCIATED_IDS_SQL, new IdentifierMapper(), eid.getValue());
		return new HashSet<>(resultList);
	}

	@Override
	public Set<Identifier> getEidsForIdentifiers(Set<Identifier> ids, String pubType) {
		StringBuilder sql = new StringBuilder();
		List<Object> args = new ArrayList<>();
		// Builds one parenthesized type-and-value test per identifier, joined by OR. Two ids give
		// "( (id_type = ? AND id_value = ?) OR (id_type = ? AND id_value = ?)) AND eid like ?"
		// with five arguments added in that same order.
		sql.append("select distinct ").append(EID).append(" from ").append(TABLE_NAME).append(" where (");

		for (Iterator<Identifier> i = ids.iterator(); i.hasNext(); ) {
			Identifier id = i.next();
			sql.append(" (").append(ID_TYPE).append(" = ? AND ").append(ID_VALUE)
					.append(" = ?)");
			args.add(id.getType());
			args.add(id.getValue());

			if (i.hasNext()) {
				sql.append(" OR");
			}
		}

		// The prefix match keeps only eids of the requested publication type, e.g.
		// "urn:quavaza:doc:%".
		sql.append(") AND ").append(EID).append(" like ?");
		// The prefix becomes a LIKE pattern, e.g. "urn:quavaza:book:" gives "urn:quavaza:book:%".
		args.add(pubType + "%");
		List<Identifier> resultList = simpleJdbcTemplate.query(sql.toString(), new EidMapper(), args.toArray());
		return new HashSet<>(resultList);
	}

	private static final String ASSIGN_POINTED_EID_SQL =
			"INSERT INTO " + TABLE_NAME + " VALUES (?, ?, ?)";
	
	@Override
	public Identifier assignEid(Set<Identifier> ids, String pubType) throws QuavazaServiceException {
		// A sequence value is taken before any insert, even when ids is empty.
		Identifier assignedId = getNextEid(pubType);
		assignPointedEid(ids, assignedId);
		return assignedId;
	}

	@Override
	public void assignPointedEid(Set<Identifier> ids, Identifier eid) {
		for (Identifier id : ids) {
			simpleJdbcTemplate.update(ASSIGN_POINTED_EID_SQL, id.getType(), id.getValue(), eid.getValue());
		}
	}

	private static final String UPDATE_EID_SQL =
			"UPDATE " + TABLE_NAME + " SET " + EID + " = ? WHERE "+ID_TYPE+" = ? and " + ID_VALUE + " = ?";

	@Override
	public void updateEid(Set<Identifier> ids, Identifier eid) {
		for (Identifier id : ids) {
			// Only rows that already exist for an identifier are repointed; identifiers with no
			// row are not inserted.
			simpleJdbcTemplate.update(UPDATE_EID_SQL, eid.getValue(), id.getType(), id.getValue());
		}
	}

	private static final String DELETE_SQL =
			"DELETE FROM " + TABLE_NAME + " WHERE "+ID_TYPE+" = ? and " + ID_VALUE + " = ?";

	@Override
	public void deleteIdentifiers(Set<Identifier> ids) {
		for (Identifier id : ids) {
			// Deletes only main-table rows; extra identifiers for the same eid stay.
			simpleJdbcTemplate.update(DELETE_SQL, id.getType(), id.getValue());
		}
	}

	private static final String GET_NEXT_EID_SQL_DOC_ID =
			"SELECT nextval('" + SEQUENCE_NAME_DOC + "')";
	private static final String GET_NEXT_EID_SQL_JOURNAL_ID =
			"SELECT nextval('" + SEQUENCE_NAME_JOURNAL + "')";
	private static final String GET_NEXT_EID_SQL_BOOK_ID =
			"SELECT nextval('" + SEQUENCE_NAME_BOOK + "')";
	private static final String GET_NEXT_EID_SQL_MBOOK_ID =
			"SELECT nextval('" + SEQUENCE_NAME_MBOOK + "')";

	/**
	 * Each publication type draws from its own PostgreSQL sequence, so "urn:quavaza:doc:" and
	 * sequence value 42 give "urn:quavaza:doc:42". Any other prefix throws.
	 */
	@Override
	public synchronized Identifier getNextEid(String pubType) throws QuavazaServiceException {
		// The method is synchronized on this instance. A null pubType throws NullPointerException
		// at the first equals.
		String value = null;
		if (pubType.equals("urn:quavaza:doc:")) {
			value = pubType + simpleJdbcTemplate.queryForInt(GET_NEXT_EID_SQL_DOC_ID);
		} else if (pubType.equals("urn:quavaza:journal:")) {
			value = pubType + simpleJdbcTemplate.queryForInt(GET_NEXT_EID_SQL_JOURNAL_ID);
		} else if (pubType.equals("urn:quavaza:book:")) {
			value = pubType + simpleJdbcTemplate.queryForInt(GET_NEXT_EID_SQL_BOOK_ID);
		} else if (pubType.equals("urn:quavaza:mbook:")) {
			value = pubType + simpleJdbcTemplate.queryForInt(GET_NEXT_EID_SQL_MBOOK_ID);
		} else {
			throw new QuavazaServiceException("internal error - wrong type of document: " + pubType);
		}
		// The sequence value is appended as a decimal string to the unchanged prefix.
		return new Identifier("quavaza-id", value);
	}

	private static final String GET_ALL_HANLDED_TYPES = "select distinct id_type from id_manager_extra_id_store %s";

	@Override
	public Set<String> handledIdTypes(String scope) {
		// Reads types from the extra-identifier table, not the main table, limited to eids
		// starting with scope.
		String whereClause = " where eid like ?";
		List<String> resultList = simpleJdbcTemplate
				.query(String.format(GET_ALL_HANLDED_TYPES, whereClause), new StringTypeMapper(), scope + "%");
		return new HashSet<>(resultList);
	}

	@Override
	public void updateAdditionalData(Set<Identifier> eIds, String additionalData) {
		MapSqlParameterSource parameters = new MapSqlParameterSource();

		// Collects the eid values as strings. Spring's named-parameter support expands the
		// collection bound to :ids into one placeholder per element.
		Set<String> idsToUpdate = FuncTools.mapSet(eIds,
				new MapFunction<Identifier, String>() {
					@Override
					public String apply(Identifier value) {
						return value.getValue();
					}
		});

		parameters.addValue("ids", idsToUpdate);
		parameters.addValue("additionalData", additionalData);

		// Sets the same data on every main-table row whose eid is in the set, so all outside
		// identifiers linked to that eid share it.
		simpleJdbcTemplate.update(
				"UPDATE " + TABLE_NAME + " SET " + ADDITIONAL_DATA + " = :additionalData" +
				" WHERE " + EID + " IN (:ids)", parameters
		);
	}
	
	private static final String GET_ADDITIONAL_DATA = "SELECT " + ADDITIONAL_DATA + " FROM " + TABLE_NAME + " WHERE";
	/**
	 * LIMIT 1 is used because many rows can share one eid, and with no ORDER BY the database
	 * decides which row's data comes back.
	 */
	private static final String GET_ADDITIONAL_DATA_FOR_EID_SQL = GET_ADDITIONAL_DATA + " " + EID + " = ? LIMIT 1";
	private static final String GET_ADDITIONAL_DATA_FOR_MERGE_ID_SQL = GET_ADDITIONAL_DATA + " " + EID + " = ? AND "+  ID_TYPE + " = ? AND " + ID_VALUE + " = ? ";

	@Override
	public String getAdditionalData(Identifier id) {
		List<String> result = Collections.emptyList();
		// Only quavaza-id identifiers are looked up; any other type returns "".
		if ("quavaza-id".equals(id.getType())) {
			result = simpleJdbcTemplate.query(GET_ADDITIONAL_DATA_FOR_EID_SQL, new AdditionalDataMapper(), id.getValue());
		}
		if (!result.isEmpty()) {
			return result.get(0);
		} 
		return "";
	}

	@Override
	public String getAdditionalData(String type, String value, String eid) {
		// Arguments go in eid, type, value order to match the placeholders, so this returns the
		// data of one specific link row.
		List<String> result = simpleJdbcTemplate.query(GET_ADDITIONAL_DATA_FOR_MERGE_ID_SQL, new AdditionalDataMapper(), eid, type, value);
		if (!result.isEmpty()) {
			return result.get(0);
		} 
		return "";
	}

	/**
	 * Keyed on eid and type, so it rewrites the value of that type's extra identifier for the eid.
	 */
	private static final String UPDATE_EXTRA_IDS_SQL = String.format(
		"update %s set %s = ? where %s = ? and %s = ?",
		EXTRA_ID_TABLE_NAME,		ID_VALUE, 
		EID, 
		ID_TYPE
		);

	/**
	 * Inserts type, value, eid as positional columns, guarded by a NOT EXISTS on eid and type; the
	 * last two arguments feed that guard.
	 */
	private static final String INSERT_SELECT_EXTRA_IDS_SQL = String.format(
		"insert into %1$s select ?, ?, ? where not exists (select 1 from %1$s where %2$s = ? and %3$s = ?)",
		EXTRA_ID_TABLE_NAME,
		EID,
		ID_TYPE
		);

	// Updates an existing row for the eid and type, then inserts one if none exists.
	@Override
	public void upsertExtraIds(Set<Identifier> ids, Identifier eid) {
		for (Identifier id : ids) {
			// The update runs first. If it changed a row, the guard makes the insert that follows
			// a no-op. With eid "urn:quavaza:doc:42" and a new type, the update hits nothing, and
			// the insert adds one row.
			simpleJdbcTemplate.update(UPDATE_EXTRA_IDS_SQL, id.getValue(), eid.getValue(), id.getType());
			simpleJdbcTemplate.update(INSERT_SELECT_EXTRA_IDS_SQL, id.getType(), id.getValue(), eid.getValue(), eid.getValue(), id.getType());
		}
	}

	private static final String DELETE_EXTRA_IDS_SQL = String.format(
		"delete from %s where %s = ? and %s = ? and %s = ?",
		EXTRA_ID_TABLE_NAME,
		EID,
		ID_TYPE,
		ID_VALUE
	);

	@Override
	public void deleteExtraIds(Set<Identifier> ids, Identifier eid) {
		for (Identifier id : ids) {
			// The value must match too, so a row holding a different value for that type is left
			// in place.
			simpleJdbcTemplate.update(DELETE_EXTRA_IDS_SQL, eid.getValue(), id.getType(), id.getValue());
		}
	}

	private static final String GET_EXTRA_IDS_SQL = String.format(
		"select %s, %s from %s where %s = ?",
		ID_TYPE,
		ID_VALUE,
		EXTRA_ID_TABLE_NAME,
		EID
	);

	@Override
	public Set<Identifier> getExtraIds(Identifier eid) {
		// Returns every extra identifier stored for this eid, keyed on its value alone.
		List<Identifier> resultList = simpleJdbcTemplate.query(GET_EXTRA_IDS_SQL, new IdentifierMapper(), eid.getValue());
		return new HashSet<>(resultList);
	}

	private static final String GET_EID_BY_EXTRA_ID = String.format(
		"select %s from %s where %s = ? and %s = ?",
		EID,
		EXTRA_ID_TABLE_NAME,
		ID_TYPE,
		ID_VALUE
	);

	@Override
	public Set<Identifier> getEidByExtraId(Identifier id) {
		// A set, because the same extra identifier may be stored under several eids.
		List<Identifier> resultList = simpleJdbcTemplate.query(GET_EID_BY_EXTRA_ID, new EidMapper(), id.getType(), id.getValue());
		return new HashSet<>(resultList);
	}
}
