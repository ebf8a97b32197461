/*
 * Holds shared constants for the title-group licensing tests: three sample configuration texts for
 * entitlements, organizations and title groups, plus the names, ISSNs, dates and counts that match
 * their contents. Two variants of the organizations text each corrupt a single address line.
 * Fields of an interface are implicitly public, static and final, so any class can use them
 * without an instance.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.test.data;

public interface DataInterface {

    /**
     * A SimpleDateFormat-style pattern that fits the eight-digit date strings below; for example,
     * 19950101 reads as year 1995, month 01, day 01.
     */
    public static final String DATE_FORMAT = "yyyyMMdd";

    /**
     * Appears in the titlegroups text under both categories. Under SECOND_TITLE_GROUP_NAME its
     * coverdate range is DATE_FROM to DATE_TO.
     */
    public static final String FIRST_ISSN = "00014346";

    public static final String DATE_FROM = "19950101";

    public static final String DATE_TO = "20081231";

    public static final String SECOND_ISSN = "00015342";

    /**
     * Falls two days before DATE_FROM (19941230 against 19950101), while DATE_TO_NEW_ONE falls one
     * day after DATE_TO (20090101 against 20081231). Both therefore lie just outside that range.
     */
    public static final String DATE_FROM_NEW_ONE = "19941230";

    public static final String DATE_TO_NEW_ONE = "20090101";

    public static final String FIRST_ENTITLEMENT_NAME = "els";

    public static final String SECOND_ENTITLEMENT_NAME = "zatoka";

    /**
     * Lines starting with '#' are comments. Each "Entitlement:" line starts a block whose second
     * token is its name. The two blocks give EXPECTED_NUMBER_OF_ENTITLEMENTS, named FIRST_ and
     * SECOND_ENTITLEMENT_NAME; they list one and four titlegroups after "titlegroups:".
     */
    public static final String ENTITLEMENTS_CF_FILE_AS_STRING = "# entitlements.cf\n"
        + "# This file correlates the titlegroups to which an organization\n"
        + "# is entitled.\n"
        + "#\n"
        + "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n"
        + "# pathname of the gif file, from the html directory as does the\n"
        + "# reject-url entry.\n"
        + "#\n"
        + "#   The header, footer, and reject entries represent the relative\n"
        + "# path to a file, the contents of which is html code, to be included\n"
        + "# in the template substitution mechanism.\n"
        + "Entitlement:   els     Elsevier Support\n"
        + "   reject-url: /reject.html\n"
        + "   subscribed-icon:    /images/subscribed.gif\n"
        + "   unsubscribed-icon:  /images/unsubscribed.gif\n"
        + "   titlegroups:\n" + "   elsevier        All Elsevier Journals\n"
        + "Entitlement:   zatoka      Country Wide - Poland\n"
        + "    header:    templates/default/header_snippet.template\n"
        + "    footer:    templates/default/footer_snippet.template\n"
        + "    reject:    templates/default/reject_snippet.template\n"
        + "    reject-url:    /reject.html\n"
        + "    subscribed-icon:    /images/subscribed.gif\n"
        + "    unsubscribed-icon:  /images/unsubscribed.gif\n"
        + "    titlegroups:\n" + "   elsevier        All Elsevier Journals\n"
        + "   cell-backfile       Backfiles Cell Press Journals\n"
        + "   cell-pas       Cell Press Journals for PAS\n"
        + "   springer       All Springer Journals\n\n";

    public static final int EXPECTED_NUMBER_OF_ENTITLEMENTS = 2;

    /**
     * These four parts are the dot-separated labels, in order, of the domain line under the first
     * organization.
     */
    public static final String FIRST_DOMAIN_PART = "gw";

    public static final String SECOND_DOMAIN_PART = "office";

    public static final String THIRD_DOMAIN_PART = "campus";

    public static final String FOURTH_DOMAIN_PART = "example";

    public static final int START_FROM = 0;

    public static final String FIRST_ORGANIZATION_NAME = "icm";

    public static final String SECOND_ORGANIZATION_NAME = "ibb";

    public static final String THIRD_ORGANIZATION_NAME = "ichfpan";

    /**
     * Has three "Organization:" blocks named by the three constants above. The first lists one
     * domain and two addresses, the second two identical wildcard lines, and the third two
     * addresses around a '#' line. The last line has no trailing newline.
     */
    public static final String ORGANIZATIONS_CF_FILE_AS_STRING = "# organizations.cf\n"
        + "# This file lists entitled users.  Valid options include:\n"
        + "Organization:  icm ICM-staff\n" + "gw.office.campus.example\n"
        + "203.0.113.39\n" + "203.0.113.131\n" + "\n"
        + "Organization:  ibb Inst-Biochem-Biophys-PAS\n" + "203.0.113.*\n"
        + "203.0.113.*\n" + "\n"
        + "Organization:  ichfpan Inst-Phys-Chem-PAS\n" + "203.0.113.1\n"
        + "#203.0.113.3\n" + "203.0.113.5";

    /**
     * Matches the text above except in the first organization's first address line, which has an
     * empty part between two dots.
     */
    public static final String ORGANIZATIONS_CF_FILE_AS_STRING_WITH_WRONG_IN_IP_ADDRES = "# organizations.cf\n"
        + "# This file lists entitled users.  Valid options include:\n"
        + "Organization:  icm ICM-staff\n" + "gw.office.campus.example\n"
        + "203..113.39\n" + "203.0.113.131\n" + "\n"
        + "Organization:  ibb Inst-Biochem-Biophys-PAS\n" + "203.0.113.*\n"
        + "203.0.113.*\n" + "\n"
        + "Organization:  ichfpan Inst-Phys-Chem-PAS\n" + "203.0.113.1\n"
        + "#203.0.113.3\n" + "203.0.113.5";

    /**
     * Matches the valid text except in the domain line, which has an empty label between "gw" and
     * "office".
     */
    public static final String ORGANIZATIONS_CF_FILE_AS_STRING_WITH_WRONG_IN_DN_ADDRES = "# organizations.cf\n"
        + "# This file lists entitled users.  Valid options include:\n"
        + "Organization:  icm ICM-staff\n" + "gw..office.campus.example\n"
        + "203.0.113.39\n" + "203.0.113.131\n" + "\n"
        + "Organization:  ibb Inst-Biochem-Biophys-PAS\n" + "203.0.113.*\n"
        + "203.0.113.*\n" + "\n"
        + "Organization:  ichfpan Inst-Phys-Chem-PAS\n" + "203.0.113.1\n"
        + "#203.0.113.3\n" + "203.0.113.5";

    public static final String FIRST_TITLE_GROUP_NAME = "springer";

    public static final String SECOND_TITLE_GROUP_NAME = "springer_awfkra2008";

    /**
     * The first "Category:" block lists seven ISSNs, the last four with a coverdate range. The
     * second gives five ISSNs the range 19950101-20081231. Its six made-up entries then cover:
     * trailing spaces only, a bare comment, a full range, a range plus a comment, a stop date only
     * after '-', and a start date only.
     */
    public static final String TITLEGROUPS_CF_FILE_AS_STRING = "# titlegroups.cf\n"
        + "# This file lists the ISSNs for each Title Group.\n"
        + "\n"
        + "# An optional {coverdate StartDate-StopDate} can be provided to\n"
        + "# control the entitlement of a specific journal.  Both the start\n"
        + "# and stop dates are optional, but the StopDate must be preceeded\n"
        + "# by a '-'.  The format of each date is  YYYYMMDD .\n"
        + "#\n"
        + "# A special entry \"external\" enables display of external link items\n"
        + "# from CrossRef.\n"
        + "Category:  springer    Springer Journals\n"
        + "00014346\n"
        + "00015342\n"
        + "00015903\n"
        + "19963599   {coverdate 19950101-20051231}\n"
        + "19980124   {coverdate 19950101-20051231}\n"
        + "87563894   {coverdate 19950101-20051231}\n"
        + "87566990   {coverdate 19950101-20051231}\n"
        + "\n"
        + "\n"
        + "Category:  springer_awfkra2008 Springer Journals up to 2008 for AWF Krakow\n"
        + "00014346   {coverdate 19950101-20081231}\n"
        + "00015342   {coverdate 19950101-20081231}\n"
        + "00015903   {coverdate 19950101-20081231}\n"
        + "00015962   {coverdate 19950101-20081231}\n"
        + "00015970   {coverdate 19950101-20081231}\n"
        + "00000001        \n" + "00000002        some comment\n"
        + "00000003        {coverdate 19950101-20070831}\n"
        + "00000004        {coverdate 19950101-20070831} some other comment\n"
        + "00000005        {coverdate -20070831} no start date\n"
        + "00000006        {coverdate 19950101} no end date\n" + "\n";

}
