/*
 * Models a change-set as three SQL scripts (check, apply and rollback), each split on ';' into
 * statements. It counts as applied once any check statement returns true. apply and drop run their
 * script's statements in order through executeScript.
 */
package pl.edu.sybeto.synat.services.common.sql.impl;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.services.common.sql.ChangeSet;

public class ChangeSetImpl implements ChangeSet {
	
	private static final Logger log = LoggerFactory.getLogger(SqlSchemaManager.class);
	
	public final static String SQL_SEPARATOR = ";";

	String changeDescription;

	String checkScript;

	String applyScript;

	String rollbackScript;

	/**
	 * The description is stored as given, but each script passes through preprocessScript here, so
	 * the fields always hold the processed text.
	 */
	public ChangeSetImpl(String changeDescription, String checkScript, String applyScript, String rollbackScript) {
		this.changeDescription = changeDescription;
		this.checkScript = preprocessScript(checkScript);
		this.applyScript = preprocessScript(applyScript);
		this.rollbackScript = preprocessScript(rollbackScript);
	}

	@Override
	public boolean alreadyApplied(JdbcOperations jdbcTemplate) {
		Assert.notNull(jdbcTemplate);

		try {
			for (String part : checkScript.split(SQL_SEPARATOR)) {
				if (StringUtils.isNotBlank(part)) {
					// Each non-blank part must be a query yielding one boolean. With 'SELECT a;
					// SELECT b', a true from the first means the second never runs.
					if (jdbcTemplate.queryForObject(part.trim(), Boolean.class)) {
						return true;
					}
				}
			}
			return false;
			
		} catch (Exception e) {
			log.error("Error executing script {}", checkScript, e);
			return false;
		}
	}

	@Override
	public void apply(JdbcOperations jdbcTemplate) {
		executeScript(jdbcTemplate, applyScript);
	}

	@Override
	public void drop(JdbcOperations jdbcTemplate) {
		executeScript(jdbcTemplate, rollbackScript);
	}

	@Override
	public String getDescription() {
		return changeDescription;
	}

	/**
	 * Does not do anything, but subclasses are allowed to override this method and perform some more advanced
	 * processing of String scripts.
	 */
	protected String preprocessScript(String script) {
		return script;
	}
	
	protected void executeScript(JdbcOperations jdbcTemplate, String applyScript) {
		// Every ';' ends a statement and blank pieces, such as the one after a trailing ';', are
		// skipped. An exception from execute propagates, leaving the earlier statements already
		// executed.
		for (String part : applyScript.split(SQL_SEPARATOR)) {
			if (StringUtils.isNotBlank(part)) {
				jdbcTemplate.execute(part.trim());
			}
		}
	}

}
