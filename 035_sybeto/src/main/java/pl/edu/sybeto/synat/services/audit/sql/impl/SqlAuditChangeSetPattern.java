package pl.edu.sybeto.synat.services.audit.sql.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.services.common.sql.ChangeSetPattern;

/**
 * Replace all the patterns described in the {@code changeSetSpecXml.xml} for the database systems.
 */
public class SqlAuditChangeSetPattern implements ChangeSetPattern {
    /**
     * Pattern used to describe table name of the audit service - should be used always in the following 
     * form: {@code /*TABLE__NAME*}{@code /}.
     */
    private final static String TABLE_PATTERN = "/"+"\\*\\s*TABLE__NAME\\s*\\*"+"/";
    /**
     * Pattern used to describe column names for all tables of the audit service - should be used always 
     * in the following form: {@code /*COLUMN__NAME__i*}{@code /} where {@code i} stands for all the
     * natural numbers, starting from 0, which have to follow in order of usage of the pattern.
     */
    private final static String COLUMN_POSTFIX_PATTERN = "\\s*\\*"+"/";
    private final static String COLUMN_NAME_PREFIX_PATTERN = "/"+"\\*\\s*COLUMN__NAME__";
    /**
     * Pattern used to describe column specification list for all tables of the audit service - should be 
     * used always in the following form: {@code /*COLUMN__SPEC__i*}{@code /} where {@code i} stands for all 
     * the natural numbers, starting from 0, which have to follow in order of usage of the pattern.
     */
    private final static String COLUMN_SPEC_PREFIX_PATTERN = "/"+"\\*\\s*COLUMN__SPEC__";


    /**
     * The list of column names for use with the audit service.
     */
    private static final String[] AUDIT_PATTERN_LIST = {"audit", "id", "level", "timestamp", 
                                                        "module", "event_type", "arguments"};
    /**
     * Column specification for use with the audit service.
     */
    private static final String[] AUDIT_COLUMN_SPEC_LIST = {
        "varchar(50) not null", "varchar(50) not null", "varchar(50) not null", "timestamp", 
        "varchar(50) not null", "varchar(50) not null", "text[]"};
    
    
    /** 
     * {@inheritDoc}
     * <p/>In this implementation we have information about:
     * <ul>
     * <li/>Table's name
     * <li/>List of the columns
     * </ul>
     */
    @Override
    public String preprocessScriptByParent(String arg, boolean withSpecList) {
        // Null is returned without compiling any pattern. The one-argument overload does not check
        // for null itself.
        if (null == arg) return null;
        
        int i = 0;
        for(String s: AUDIT_COLUMN_SPEC_LIST) {
            // The spec values have no leading space, so the script must put whitespace before each
            // spec placeholder itself.
            arg = makeIt(Pattern.compile(StringUtils.join(new String[]{COLUMN_SPEC_PREFIX_PATTERN, 
                                                                       Integer.toString(i++), 
                                                                       COLUMN_POSTFIX_PATTERN})), 
                                         arg, 
                                         s);
        }
        // Specs are replaced before the table and column names.
        return preprocessScriptByParent(arg);
    }
    /** 
     * {@inheritDoc}
     * <p/>In this implementation we have information about:
     * <ul>
     * <li/>Table's name
     * <li/>List of the columns
     * </ul>
     */
    @Override
    public String preprocessScriptByParent(String arg) {
        // Every table placeholder becomes "sql_audit_service".
        arg = makeIt(Pattern.compile(TABLE_PATTERN), arg, "sql_audit_service");

        int i = 0;
        for(String s: AUDIT_PATTERN_LIST) {
            // Name indices follow list order, for example COLUMN__NAME__3 becomes "timestamp" and
            // COLUMN__NAME__6 becomes "arguments". Indices beyond 6 stay unreplaced.
            arg = makeIt(Pattern.compile(StringUtils.join(new String[]{COLUMN_NAME_PREFIX_PATTERN, 
                                                                       Integer.toString(i++), 
                                                                       COLUMN_POSTFIX_PATTERN})), 
                                         arg, 
                                         s);
        }

        return arg;
    }



    /**
     * Simply argument {@code arg} substitution of the string {@code replaceBy} under the pattern
     * {@code pattern} for all of its occurrences.
     * @param pattern Pattern to be replaced
     * @param arg Command object for changing
     * @param replaceBy Replacement for the pattern
     * @return Command object with all of the patterns replaced 
     */
    protected String makeIt(Pattern pattern, String arg, String replaceBy) {
        Matcher m = pattern.matcher(arg);
        // When nothing matches, the input instance is returned as it is.
        if(m.find()) return m.replaceAll(replaceBy);
        
        return arg;
    }
}
