package pl.edu.sybeto.synat.services.common.sql.impl;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.services.common.sql.ChangeSet;

/**
 * Implenetation to store and execute a script provided as a parameter of the constructor.
 * If needed, function {@code preprocessScript} may be overrided to transform the scripts.
 * 
 */
public class ChangeSetImpl implements ChangeSet {
    /**
     * The logger is registered under SqlSchemaManager's name, so these messages appear under that
     * category.
     */
    private static final Logger log = LoggerFactory.getLogger(SqlSchemaManager.class);
    
    /**
     * Separator for script's components.
     */
    public final static String SQL_SEPARATOR = ";";
    
    
    String changeDescription;
    String checkScript;
    String applyScript;
    String rollbackScript;

    /**
     * Create the set of scripts related with one change set. In case of need you an {@code preprocessScript}
     * function to transform the scripts.
     * 
     * @param changeDescription Description of the change set
     * @param checkScript Script returning a boolean value and checking if the {@code applyScript} was previously
     *     performed
     * @param applyScript Script applying the change
     * @param rollbackScript Script reversing the {@code applyScript}
     */
    public ChangeSetImpl(String changeDescription, 
                         String checkScript, 
                         String applyScript, 
                         String rollbackScript) {
	this.changeDescription = changeDescription;
	// This is called from the constructor, so an overriding preprocessScript runs before the
	// subclass's own fields are initialised. It may use only static data.
	this.checkScript = preprocessScript(checkScript);
	this.applyScript = preprocessScript(applyScript);
	this.rollbackScript = preprocessScript(rollbackScript);
    }

    @Override
    public boolean alreadyApplied(SimpleJdbcOperations jdbc) {
	Assert.notNull(jdbc);

	try{
	    // Splitting is plain text on ';', so no statement may contain a semicolon of its own, not
	    // even inside a literal.
	    for (String part: checkScript.split(SQL_SEPARATOR)) {
		if (StringUtils.isNotBlank(part)) {
		    // Parts are tried in order and the first one returning true ends the check. A null
		    // result fails on unboxing and falls into the catch below.
		    if ((Boolean) jdbc.queryForObject(part.trim(), Boolean.class)) return true;
		}
	    }
	} catch (Exception e) {
	    // Any failure, such as a missing table, is treated as "not applied", so the manager will
	    // then apply the change.
	    log.error("Error executing script {}", checkScript, e);
	    return false;
	}
	return false;
    }

    @Override
    public void apply(SimpleJdbcOperations jdbc) {
	executeScript(jdbc, applyScript);
    }

    @Override
    public void drop(SimpleJdbcOperations jdbc) {
	executeScript(jdbc, rollbackScript);
    }

    @Override
    public String getDescription() {
	return changeDescription;
    }

    /**
     * Function to changes the scripts with the parent scripts or any other functionality.
     * 
     * @param input Script to transform.
     * @return Result of transformation. If not overrided it is simply {@code input}.
     */
    protected String preprocessScript(String input) {
	return input;
    }

    /**
     * Performs the script execution on chosen object and with provided script.
     * @param jdbc Object containing the connection with database
     * @param sql Script to execute. If there are many components they have to be split by {@link #SQL_SEPARATOR} 
     *     to call appropriately the {@link org.springframework.jdbc.core.JdbcOperations#execute(String)} method
     *     more times.
     */
    protected void executeScript(SimpleJdbcOperations jdbc, String sql) {
	// Blank parts, for example after a trailing ';', are skipped. Each remaining part runs as its
	// own execute call.
	for (String part: sql.split(SQL_SEPARATOR)) {
	    if (StringUtils.isNotBlank(part)) {
		jdbc.getJdbcOperations().execute(part.trim());
	    }
	}
    }

}
