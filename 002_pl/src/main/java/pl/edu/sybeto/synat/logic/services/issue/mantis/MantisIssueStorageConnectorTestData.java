/*
 * Supplies fixed values and prebuilt objects for Mantis issue-connector tests: a new and an
 * existing portal issue, two projects with one category each, three portal replies and two Mantis
 * notes. The static initializer fills the timestamps first, then the category map, then replies
 * and notes that reuse those ids and timestamps, so the note with id N carries the same text,
 * issue and author as reply N. createSingleIssueData builds a Mantis-side view of the existing
 * issue whose project and category match that issue's map entry.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis;

import biz.futureware.mantisconnect.AccountData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.ObjectRef;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import pl.edu.sybeto.synat.logic.services.issue.mantis.model.ProjectCategoryPair;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;

/**
 * Holds various test data used in tests.
 * 
 */
public class MantisIssueStorageConnectorTestData {

    // new issue
    public static final String NEW_ISSUE_TITLE = "New Issue";
    public static final String NEW_ISSUE_DESCRIPTION = "Description of new issue";
    public static final String NEW_ISSUE_PORTAL_USER_ID = "9";
    public static final Date NEW_ISSUE_TIMESTAMP;
    public static final String NEW_ISSUE_PORTAL_CATEGORY = "60";

    // existing issue
    public static final String EXISTING_ISSUE_ID = "99";
    public static final String EXISTING_ISSUE_TITLE = "Existing Issue";
    public static final String EXISTING_ISSUE_DESCRIPTION = "Description of an existing issue";
    public static final String EXISTING_ISSUE_PORTAL_USER_ID = "10";
    public static final String EXISTING_ISSUE_ASSIGNED_TO = "1";
    public static final Date EXISTING_ISSUE_TIMESTAMP;
    public static final String EXISTING_ISSUE_PORTAL_CATEGORY = "23";

    // mapping
    public static final BiMap<String, ProjectCategoryPair> CATEGORY_MAP;

    // project and category
    public static final BigInteger ISSUE_DATA_PROJECT_ID = new BigInteger("3");
    public static final String ISSUE_DATA_PROJECT_NAME = "Project3";
    public static final BigInteger PROJECT1_ID = new BigInteger("1");
    public static final String PROJECT1_NAME = "Project1";
    public static final String PROJECT1_CATEGORY1 = "Category1";
    public static final BigInteger PROJECT2_ID = new BigInteger("2");
    public static final String PROJECT2_NAME = "Project2";
    public static final String PROJECT2_CATEGORY1 = "Category2";

    // issue replies
    public static final IssueReply ISSUE_REPLY_1;
    public static final String ISSUE_REPLY_1_ID = "1";
    public static final String ISSUE_REPLY_1_CONTENTS = "Test Content od REPLY_1";
    public static final Date ISSUE_REPLY_1_TIMESTAMP;

    public static final IssueReply ISSUE_REPLY_2;
    public static final String ISSUE_REPLY_2_ID = "2";
    public static final String ISSUE_REPLY_2_CONTENTS = "Test Content od REPLY_2";
    public static final Date ISSUE_REPLY_2_TIMESTAMP;

    public static final IssueReply ISSUE_REPLY_3;
    public static final String ISSUE_REPLY_3_ID = "3";
    public static final String ISSUE_REPLY_3_CONTENTS = "Test Content od REPLY_3";
    public static final Date ISSUE_REPLY_3_TIMESTAMP;

    // SOAP comments
    public static final IssueNoteData ISSUE_NOTE_DATA_1;
    public static final IssueNoteData ISSUE_NOTE_DATA_2;

    static {
        // One Calendar is reused for every timestamp, and each getTime call returns a separate
        // Date, so later set calls leave earlier constants unchanged. set does not clear the
        // millisecond field, so each value keeps the millisecond of class loading in the default
        // time zone; tests should compare against these constants rather than rebuilt dates.
        Calendar calendar = GregorianCalendar.getInstance();
        // Calendar months are zero-based, so 5 is the sixth month; the replies below fall on later
        // days, in order 1, 2, 3.
        calendar.set(2012, 5, 5, 10, 50, 44);
        NEW_ISSUE_TIMESTAMP = calendar.getTime();

        calendar.set(2012, 5, 5, 16, 22, 44);
        EXISTING_ISSUE_TIMESTAMP = calendar.getTime();

        calendar.set(2012, 5, 12, 15, 58, 43);
        ISSUE_REPLY_1_TIMESTAMP = calendar.getTime();
        calendar.set(2012, 5, 13, 5, 8, 4);
        ISSUE_REPLY_2_TIMESTAMP = calendar.getTime();
        calendar.set(2012, 5, 14, 6, 9, 55);
        ISSUE_REPLY_3_TIMESTAMP = calendar.getTime();

        // Keys are portal category ids and values are Mantis project/category pairs; the BiMap
        // also serves the reverse lookup, and its put rejects a value already bound to another
        // key.
        CATEGORY_MAP = (BiMap<String, ProjectCategoryPair>) HashBiMap.<String, ProjectCategoryPair> create();
        ProjectCategoryPair mantisProjectCategory1 = new ProjectCategoryPair();
        mantisProjectCategory1.setCategory(PROJECT1_CATEGORY1);
        mantisProjectCategory1.setProject(new ObjectRef(PROJECT1_ID, PROJECT1_NAME));
        // Portal category "23" maps to Project1/Category1, the same pair createSingleIssueData
        // sets, so a lookup from either side round-trips.
        CATEGORY_MAP.put(EXISTING_ISSUE_PORTAL_CATEGORY, mantisProjectCategory1);
        ProjectCategoryPair mantisProjectCategory2 = new ProjectCategoryPair();
        mantisProjectCategory2.setCategory(PROJECT2_CATEGORY1);
        mantisProjectCategory2.setProject(new ObjectRef(PROJECT2_ID, PROJECT2_NAME));
        CATEGORY_MAP.put(NEW_ISSUE_PORTAL_CATEGORY, mantisProjectCategory2);

        // All three replies belong to issue 99. final fixes only the references, so a setter
        // called on these shared objects changes them for every later test in the same JVM.
        ISSUE_REPLY_1 = new IssueReply();
        ISSUE_REPLY_1.setIssueId(EXISTING_ISSUE_ID);
        ISSUE_REPLY_1.setReferenceId(ISSUE_REPLY_1_ID);
        ISSUE_REPLY_1.setContents(ISSUE_REPLY_1_CONTENTS);
        ISSUE_REPLY_1.setTimestamp(ISSUE_REPLY_1_TIMESTAMP);
        // Author ids 11, 22 and 33 match the reporter ids given to the notes below.
        ISSUE_REPLY_1.setAuthorId("11");

        ISSUE_REPLY_2 = new IssueReply();
        ISSUE_REPLY_2.setIssueId(EXISTING_ISSUE_ID);
        ISSUE_REPLY_2.setReferenceId(ISSUE_REPLY_2_ID);
        ISSUE_REPLY_2.setContents(ISSUE_REPLY_2_CONTENTS);
        ISSUE_REPLY_2.setTimestamp(ISSUE_REPLY_2_TIMESTAMP);
        ISSUE_REPLY_2.setAuthorId("22");

        ISSUE_REPLY_3 = new IssueReply();
        ISSUE_REPLY_3.setIssueId(EXISTING_ISSUE_ID);
        ISSUE_REPLY_3.setReferenceId(ISSUE_REPLY_3_ID);
        ISSUE_REPLY_3.setContents(ISSUE_REPLY_3_CONTENTS);
        ISSUE_REPLY_3.setTimestamp(ISSUE_REPLY_3_TIMESTAMP);
        ISSUE_REPLY_3.setAuthorId("33");

        // Mantis-side twin of ISSUE_REPLY_1 with the same id 1, text, issue 99 and author 11,
        // converted to BigInteger where the SOAP model needs it.
        ISSUE_NOTE_DATA_1 = new IssueNoteData();
        ISSUE_NOTE_DATA_1.setId(new BigInteger(ISSUE_REPLY_1_ID));
        ISSUE_NOTE_DATA_1.setText(ISSUE_REPLY_1_CONTENTS);
        ISSUE_NOTE_DATA_1.setBug_id(new BigInteger(EXISTING_ISSUE_ID));
        AccountData user1 = new AccountData();
        user1.setId(new BigInteger("11"));
        ISSUE_NOTE_DATA_1.setReporter(user1);
        Calendar calendar1 = GregorianCalendar.getInstance();
        calendar1.setTime(ISSUE_REPLY_2_TIMESTAMP);
        ISSUE_NOTE_DATA_1.setDate_submitted(calendar1);
        calendar1 = GregorianCalendar.getInstance();
        calendar1.setTime(ISSUE_REPLY_1_TIMESTAMP);
        ISSUE_NOTE_DATA_1.setLast_modified(calendar1);

        // Twin of ISSUE_REPLY_2 with id 2 and reporter 22; ISSUE_REPLY_3 has no note counterpart.
        ISSUE_NOTE_DATA_2 = new IssueNoteData();
        ISSUE_NOTE_DATA_2.setId(new BigInteger(ISSUE_REPLY_2_ID));
        ISSUE_NOTE_DATA_2.setText(ISSUE_REPLY_2_CONTENTS);
        ISSUE_NOTE_DATA_2.setBug_id(new BigInteger(EXISTING_ISSUE_ID));
        AccountData user2 = new AccountData();
        user2.setId(new BigInteger("22"));
        ISSUE_NOTE_DATA_2.setReporter(user2);
        calendar1 = GregorianCalendar.getInstance();
        calendar1.setTime(ISSUE_REPLY_1_TIMESTAMP);
        ISSUE_NOTE_DATA_2.setDate_submitted(calendar1);
        calendar1 = GregorianCalendar.getInstance();
        calendar1.setTime(ISSUE_REPLY_2_TIMESTAMP);
        ISSUE_NOTE_DATA_2.setLast_modified(calendar1);

        createSingleIssueData();
    }

    /**
     * Returns a new SynatIssueData on each call, although its notes array holds the shared note
     * objects. Issue 99 is placed in Project1/Category1, submitted at EXISTING_ISSUE_TIMESTAMP,
     * owned by portal user 10 and handled by account 1.
     */
    public static SynatIssueData createSingleIssueData() {
        SynatIssueData issueData = new SynatIssueData();
        issueData.setId(new BigInteger(EXISTING_ISSUE_ID));
        issueData.setSummary(EXISTING_ISSUE_TITLE);
        issueData.setDescription(EXISTING_ISSUE_DESCRIPTION);
        issueData.setProject(new ObjectRef(PROJECT1_ID, PROJECT1_NAME));
        issueData.setCategory(PROJECT1_CATEGORY1);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(EXISTING_ISSUE_TIMESTAMP);
        issueData.setDate_submitted(calendar);
        issueData.setPortalUserId(EXISTING_ISSUE_PORTAL_USER_ID);
        AccountData handler = new AccountData();
        handler.setId(new BigInteger(EXISTING_ISSUE_ASSIGNED_TO));
        issueData.setHandler(handler);
        IssueNoteData[] notes = new IssueNoteData[3];
        notes[0] = ISSUE_NOTE_DATA_1;
        notes[1] = ISSUE_NOTE_DATA_2;

        issueData.setNotes(notes);
        return issueData;

    }
}
