package pl.edu.sybeto.synat.services.common.sql;

import org.springframework.jdbc.core.JdbcOperations;

/**
 * Defines a collection of SQL statements that are functionally related to each other. Usually, a single change-set
 * represents an addition of new table and related functionality (such as indexes or sequence).
 */
public interface ChangeSet {

	/**
	 * Checks if a changeset is already applied to the database. This check is usually implemented in one of the two
	 * ways: - checking if a given table already exists in the database - maintaining a special MIGRATION table to track
	 * changes
	 * 
	 * @param jdbcTemplate template bound to a certain database
	 * @return true if a given change-set has already been applied, false otherwise.
	 */
	boolean alreadyApplied(JdbcOperations jdbcTemplate);

	/**
	 * Applies a given change - the collection of statements.
	 * 
	 * @param jdbcTemplate template bound to a certain database
	 */
	void apply(JdbcOperations jdbcTemplate);

	/**
	 * Rolls back a given change - the collection of statements.
	 * 
	 * @param jdbcTemplate template bound to a certain database
	 */
	void drop(JdbcOperations jdbcTemplate);

	/**
	 * Gets free-text description of a given change-set.
	 * 
	 * @return textual description of a change-set
	 */
	String getDescription();
}
