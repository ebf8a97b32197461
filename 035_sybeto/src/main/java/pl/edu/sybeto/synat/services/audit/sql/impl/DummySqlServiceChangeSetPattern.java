package pl.edu.sybeto.synat.services.audit.sql.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.services.common.sql.ChangeSetPattern;

/**
 * Replace all the patterns described in the {@code changeSetSpecXml.xml} for the database systems.
 */
public class DummySqlServiceChangeSetPattern implements ChangeSetPattern {
    /**
     * Pattern used to describe table name of the audit service - should be used always in the following 
     * form: {@code /*TABLE__NAME*}{@code /}.
     */
    public final static String TABLE_PATTERN = "/"+"\\*\\s*TABLE__NAME\\s*\\*"+"/";
    /**
     * Pattern used to describe column names for all tables of the audit service - should be used always 
     * in the following form: {@code /*COLUMN__NAME__i*}{@code /} where {@code i} stands for all the
     * natural numbers, starting from 0, which have to follow in order of usage of the pattern.
     */
    public final static String COLUMN_POSTFIX_PATTERN = "\\s*\\*"+"/";
    public final static String COLUMN_NAME_PREFIX_PATTERN = "/"+"\\*\\s*COLUMN__NAME__";
    /**
     * Pattern used to describe column specification list for all tables of the audit service - should be 
     * used always in the following form: {@code /*COLUMN__SPEC__i*}{@code /} where {@code i} stands for all 
     * the natural numbers, starting from 0, which have to follow in order of usage of the pattern.
     */
    public final static String COLUMN_SPEC_PREFIX_PATTERN = "/"+"\\*\\s*COLUMN__SPEC__";


    /**
     * Table name for use with the simple audit service.
     */
    public static final String DUMMY_SERVICE_TABLE_NAME = "users";
    /**
     * The list of columns for use with the audit service.
     */
    public static final String[] DUMMY_PATTERN_LIST = {"name", "surname", "address"};
    /**
     * Column specification for use with the audit service.
     */
    public static final String[] DUMMY_COLUMN_SPEC_LIST = {
        " varchar(50) not null", " varchar(50) not null", " varchar(50) not null"};
    
    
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
        // A null script is returned at once. The one-argument overload has no such check, so this
        // is the only null guard on this path.
        if (null == arg) return null;
        
        int i = 0;
        for(String s: DUMMY_COLUMN_SPEC_LIST) {
            // The value is passed to Matcher.replaceAll, so a '$' or '\' in it would be read as a
            // group reference. The current entries contain neither.
            arg = makeIt(Pattern.compile(StringUtils.join(new String[]{COLUMN_SPEC_PREFIX_PATTERN, 
                                                                       Integer.toString(i++), 
                                                                       COLUMN_POSTFIX_PATTERN})), 
                                         arg, 
                                         s);
        }
        // Spec placeholders are filled first, then the table name and column names.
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
        // The table placeholder may appear any number of times and every occurrence becomes
        // "users".
        arg = makeIt(Pattern.compile(TABLE_PATTERN), arg, DUMMY_SERVICE_TABLE_NAME);

        int i = 0;
        for(String s: DUMMY_PATTERN_LIST) {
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
        // replaceAll resets the matcher first, so the match already found by find() is still
        // replaced. With no match, the same string is returned unchanged.
        if(m.find()) return m.replaceAll(replaceBy);
        
        return arg;
    }
}
