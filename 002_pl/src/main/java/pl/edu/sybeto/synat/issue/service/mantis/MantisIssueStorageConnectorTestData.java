/*
 * Builds a fixed set of issue, reply and note fixtures as static constants. It pairs portal-side
 * values (string ids, Date, IssueReply) with their Mantis-side counterparts (BigInteger ids,
 * Calendar, IssueNoteData, IssueData). The static initializer fills in the dates first, then the
 * category map, then the replies and notes that reuse those dates and ids, so the order of its
 * blocks matters. createSingleIssueData assembles the existing issue from these shared constants
 * and attaches the same two mutable note instances on every call, so a test that changes one
 * changes it for every later caller.
 */
package pl.edu.sybeto.synat.issue.service.mantis;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.issue.service.mantis.model.AccountData;
import pl.edu.sybeto.synat.issue.service.mantis.model.IssueData;
import pl.edu.sybeto.synat.issue.service.mantis.model.IssueNoteData;
import pl.edu.sybeto.synat.issue.service.mantis.model.ObjectRef;
import pl.edu.sybeto.synat.issue.service.mantis.model.ProjectCategoryPair;

public class MantisIssueStorageConnectorTestData {

	// -------------- ISSUE DATA  (from portal domain model) ---------------//

	public static final String NEW_ISSUE_TITLE = "New Issue";
	public static final String NEW_ISSUE_DESCRIPTION = "Description of new issue";
	public static final String NEW_ISSUE_PORTAL_USER_ID = "9";
	public static final Date NEW_ISSUE_TIMESTAMP;
	/**
	 * Key of the second CATEGORY_MAP entry, which resolves to Project2 and Category2.
	 */
	public static final String NEW_ISSUE_PORTAL_CATEGORY = "60";

	public static final String EXISTING_ISSUE_ID = "99";
	public static final String EXISTING_ISSUE_TITLE = "Existing Issue";
	public static final String EXISTING_ISSUE_DESCRIPTION = "Description of an existing issue";
	public static final String EXISTING_ISSUE_PORTAL_USER_ID = "10";
	public static final String EXISTING_ISSUE_ASSIGNED_TO = "1";
	public static final Date EXISTING_ISSUE_TIMESTAMP;
	/**
	 * Key of the first CATEGORY_MAP entry, which resolves to Project1 and Category1, the same
	 * project and category that createSingleIssueData puts on the existing issue.
	 */
	public static final String EXISTING_ISSUE_PORTAL_CATEGORY = "23";
	/**
	 * A BiMap also needs its values to be unique: put rejects a pair that is already bound to
	 * another key, so each portal category must map to its own project/category pair. inverse()
	 * gives the lookup from a pair back to the portal category.
	 */
	public static final BiMap<String, ProjectCategoryPair> CATEGORY_MAP;

	// -------------- ISSUE_DATA (Mantis domain model) ---------------//
	public static final BigInteger ISSUE_DATA_PROJECT_ID = new BigInteger("3");
	public static final String ISSUE_DATA_PROJECT_NAME = "Project3";

	public static final BigInteger PROJECT1_ID = new BigInteger("1");
	public static final String PROJECT1_NAME = "Project1";
	public static final String PROJECT1_CATEGORY1 = "Category1";
	public static final BigInteger PROJECT2_ID = new BigInteger("2");
	public static final String PROJECT2_NAME = "Project2";
	public static final String PROJECT2_CATEGORY1 = "Category2";

	// -------------- REPLY, NOTE DATA ---------------//
	// reply 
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

	// note
	public static final IssueNoteData ISSUE_NOTE_DATA_1;
	public static final IssueNoteData ISSUE_NOTE_DATA_2;

	static {

		// One Calendar is reused for all five timestamps, and each block sets every field from
		// year to second, so nothing carries over between blocks. The exception is MILLISECOND,
		// which is never set and keeps its value from getInstance, so compare against these
		// constants rather than rebuilding a date. Calendar.MONTH is zero-based.
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.DAY_OF_MONTH, 5);
		cal.set(Calendar.HOUR_OF_DAY, 10);
		cal.set(Calendar.MINUTE, 50);
		cal.set(Calendar.SECOND, 44);
		NEW_ISSUE_TIMESTAMP = cal.getTime();

		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.DAY_OF_MONTH, 5);
		cal.set(Calendar.HOUR_OF_DAY, 16);
		cal.set(Calendar.MINUTE, 22);
		cal.set(Calendar.SECOND, 44);
		EXISTING_ISSUE_TIMESTAMP = cal.getTime();

		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.DAY_OF_MONTH, 12);
		cal.set(Calendar.HOUR_OF_DAY, 15);
		cal.set(Calendar.MINUTE, 58);
		cal.set(Calendar.SECOND, 43);
		// The reply timestamps rise from reply 1 to reply 3, so sorting the replies by time keeps
		// them in id order.
		ISSUE_REPLY_1_TIMESTAMP = cal.getTime();

		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.DAY_OF_MONTH, 13);
		cal.set(Calendar.HOUR_OF_DAY, 5);
		cal.set(Calendar.MINUTE, 8);
		cal.set(Calendar.SECOND, 4);
		ISSUE_REPLY_2_TIMESTAMP = cal.getTime();

		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.DAY_OF_MONTH, 14);
		cal.set(Calendar.HOUR_OF_DAY, 6);
		cal.set(Calendar.MINUTE, 9);
		cal.set(Calendar.SECOND, 55);
		ISSUE_REPLY_3_TIMESTAMP = cal.getTime();

		CATEGORY_MAP = HashBiMap.create();
		ProjectCategoryPair category1 = new ProjectCategoryPair();
		category1.setCategory(PROJECT1_CATEGORY1);
		category1.setProject(new ObjectRef(PROJECT1_ID, PROJECT1_NAME));
		CATEGORY_MAP.put(EXISTING_ISSUE_PORTAL_CATEGORY, category1);

		ProjectCategoryPair category2 = new ProjectCategoryPair();
		category2.setCategory(PROJECT2_CATEGORY1);
		category2.setProject(new ObjectRef(PROJECT2_ID, PROJECT2_NAME));
		CATEGORY_MAP.put(NEW_ISSUE_PORTAL_CATEGORY, category2);

		// Every reply belongs to EXISTING_ISSUE_ID. Author ids 11 and 22 match the reporter ids of
		// the two notes built below; reply 3, with author 33, has no matching note.
		ISSUE_REPLY_1 = new IssueReply();
		ISSUE_REPLY_1.setIssueId(EXISTING_ISSUE_ID);
		ISSUE_REPLY_1.setReferenceId(ISSUE_REPLY_1_ID);
		ISSUE_REPLY_1.setContents(ISSUE_REPLY_1_CONTENTS);
		ISSUE_REPLY_1.setTimestamp(ISSUE_REPLY_1_TIMESTAMP);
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

		// Each note mirrors one reply: its id, text and bug_id come from the reply's string
		// constants, parsed as BigInteger. Those constants must stay decimal numerals, or class
		// loading fails with ExceptionInInitializerError.
		ISSUE_NOTE_DATA_1 = new IssueNoteData();
		ISSUE_NOTE_DATA_1.setId(new BigInteger(ISSUE_REPLY_1_ID));
		ISSUE_NOTE_DATA_1.setText(ISSUE_REPLY_1_CONTENTS);
		ISSUE_NOTE_DATA_1.setBug_id(new BigInteger(EXISTING_ISSUE_ID));
		AccountData accountReply1 = new AccountData();
		accountReply1.setId(new BigInteger("11"));
		ISSUE_NOTE_DATA_1.setReporter(accountReply1);
		// date submitted is the same as reply_2 date
		cal = GregorianCalendar.getInstance();
		// A new Calendar for each setter keeps the values apart; reusing one and calling setTime
		// again would alter any field that kept the reference.
		cal.setTime(ISSUE_REPLY_2_TIMESTAMP);
		ISSUE_NOTE_DATA_1.setDate_submitted(cal);
		cal = GregorianCalendar.getInstance();
		cal.setTime(ISSUE_REPLY_1_TIMESTAMP);
		ISSUE_NOTE_DATA_1.setLast_modified(cal);

		ISSUE_NOTE_DATA_2 = new IssueNoteData();
		ISSUE_NOTE_DATA_2.setId(new BigInteger(ISSUE_REPLY_2_ID));
		ISSUE_NOTE_DATA_2.setText(ISSUE_REPLY_2_CONTENTS);
		ISSUE_NOTE_DATA_2.setBug_id(new BigInteger(EXISTING_ISSUE_ID));
		AccountData accountReply2 = new AccountData();
		accountReply2.setId(new BigInteger("22"));
		ISSUE_NOTE_DATA_2.setReporter(accountReply2);
		//date submitted is the same as reply_1 date
		cal = GregorianCalendar.getInstance();
		cal.setTime(ISSUE_REPLY_1_TIMESTAMP);
		// The dates are crossed with note 1. Note 2 was submitted at reply 1's time, earlier than
		// note 1, which was submitted at reply 2's time. So ordering by date_submitted puts note 2
		// first, while ordering by last_modified puts note 1 first.
		ISSUE_NOTE_DATA_2.setDate_submitted(cal);
		cal = GregorianCalendar.getInstance();
		cal.setTime(ISSUE_REPLY_2_TIMESTAMP);
		ISSUE_NOTE_DATA_2.setLast_modified(cal);

		createSingleIssueData();
	}

	/**
	 * Returns a new IssueData on each call, with id 99, Project1/Category1 and a handler whose id
	 * is 1.
	 */
	public static IssueData createSingleIssueData() {

		IssueData issue = new IssueData();
		issue.setId(new BigInteger(EXISTING_ISSUE_ID));
		issue.setSummary(EXISTING_ISSUE_TITLE);
		issue.setDescription(EXISTING_ISSUE_DESCRIPTION);
		issue.setProject(new ObjectRef(PROJECT1_ID, PROJECT1_NAME));
		issue.setCategory(PROJECT1_CATEGORY1);
		// The submission Calendar is set from EXISTING_ISSUE_TIMESTAMP, so it carries that
		// constant's millisecond as well.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(EXISTING_ISSUE_TIMESTAMP);
		issue.setDate_submitted(cal);
		issue.setPortalUserId(EXISTING_ISSUE_PORTAL_USER_ID);
		AccountData handler = new AccountData();
		handler.setId(new BigInteger(EXISTING_ISSUE_ASSIGNED_TO));
		issue.setHandler(handler);

		// The array has three slots but only two are filled, so notes[2] stays null and consumers
		// see a length of 3.
		IssueNoteData[] notes = new IssueNoteData[3];
		notes[0] = ISSUE_NOTE_DATA_1;
		notes[1] = ISSUE_NOTE_DATA_2;
		issue.setNotes(notes);

		return issue;
	}
}
