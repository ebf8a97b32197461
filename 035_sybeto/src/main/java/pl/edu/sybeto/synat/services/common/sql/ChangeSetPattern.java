package pl.edu.sybeto.synat.services.common.sql;

/**
 * Rewrites the statements of a change set script before they are run.
 */
public interface ChangeSetPattern {

    String preprocessScriptByParent(String arg);

    String preprocessScriptByParent(String arg, boolean withSpecList);
}
