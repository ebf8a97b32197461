/*
 * Pushes portal issues and replies into Mantis through a SOAP proxy and reads issues and their
 * notes back. Each method converts model objects with the MantisDataTransformer, calls the proxy,
 * and rethrows any RemoteException as the exception AxisFaultExceptionTransformer builds. IDs
 * leave as decimal strings and go to Mantis as BigInteger. pollNewIssueReplies keeps its place in
 * an IssueStatusHolder, so setIssueStatusHolder must be called before it.
 */
package pl.edu.sybeto.synat.issue.service.mantis;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import pl.edu.sybeto.synat.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.issue.service.mantis.core.AxisFaultExceptionTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.issue.service.mantis.core.MantisDataTransformer;
import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;

/**
 * Storage connector for Mantis Bug Tracker system. Store portal issues and their replies via SOAP Interface.
 */
public class MantisIssueStorageConnector implements IssueStorageConnector {
	public static final String PORTAL_USER_ID_FIELD_NAME = "Portal User ID";

	public static final BigInteger PORTAL_USER_ID_FIELD_ID = BigInteger.ONE;

	final MantisConnectPortTypeProxy mantisProxy;
	final MantisDataTransformer transformer;
	
	/**
	 * Stays null until the setter runs; only pollNewIssueReplies reads it.
	 */
	private IssueStatusHolder issueStatusHolder;
	
	//we constant zero as minimum note id in mantis.
	private static final BigInteger MINIMUM_NOTE_ID = BigInteger.ZERO;

	/**
	 * Constructor.
	 * 
	 * @param mantisConnectPortType
	 *             default connection created by proxy to SOAP web service
	 */
	public MantisIssueStorageConnector(final MantisConnectPortTypeProxy mantisConnectPortType,
			final MantisDataTransformer issueDataTransformer) {
		mantisProxy = mantisConnectPortType;
		transformer = issueDataTransformer;
	}

	/**
	 * @param issueStatusHolder the issueStatusHolder to set
	 */
	public void setIssueStatusHolder(IssueStatusHolder issueStatusHolder) {
		this.issueStatusHolder = issueStatusHolder;
	}

	@Override
	public String reportIssue(Issue issue) throws IssueHandlerException {
		// Each of these four fields must be non-empty; otherwise Validate throws
		// IllegalArgumentException before anything reaches Mantis.
		Validate.notEmpty(issue.getTitle());
		Validate.notEmpty(issue.getDescription());
		Validate.notEmpty(issue.getPortalCategoryId());
		Validate.notEmpty(issue.getPortalUserId());

		//set date of pushing the issue
		issue.setTimestamp(new Date());

		BigInteger issueId;
		// IssueHandlerException from inside the block is passed through unchanged; only remote
		// failures are converted.
		try {
			IssueData issueData = transformer.transformIssueToIssueData(issue);
			issueId = mantisProxy.mc_issue_add(issueData);
		} catch (IssueHandlerException e) {
			//rethrow issue Handler exception
			throw e;
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}

		// Mantis returns the new issue ID, handed back as its decimal string, e.g. 42 becomes
		// "42".
		return issueId.toString();
	}

	public List<IssueReply> fetchIssueReplies(final String issueId) {
		final List<IssueReply> replies = new ArrayList<>();

		Validate.notEmpty(issueId);

		try {
			// A non-numeric issueId makes new BigInteger throw NumberFormatException, which this
			// method does not catch.
			IssueData issue = mantisProxy.mc_issue_get(new BigInteger(issueId));

			IssueNoteData[] notes = issue.getNotes();

			// Null note entries are skipped; the rest keep the order Mantis returned them in.
			for (IssueNoteData note : notes) {
				if (note != null) {
					IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);
					replies.add(reply);
				}
			}

			return replies;
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}
	}

	/**
	 * Same remote lookup as fetchIssueReplies, but the whole IssueData is converted into one
	 * Issue.
	 */
	public Issue fetchIssue(String issueId) throws IssueHandlerException {
		Validate.notEmpty(issueId);

		IssueData issueData;
		try {
			issueData = mantisProxy.mc_issue_get(new BigInteger(issueId));
			return transformer.transformIssueDataToIssue(issueData);
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}
	}

	@Override
	public String replyToIssue(String issueId, IssueReply reply) throws IssueHandlerException {
		BigInteger newNoteId;
		Validate.notEmpty(issueId);
		Validate.notEmpty(reply.getContents());

		try {
			IssueNoteData note = transformer.transformIssueReplyToIssueNoteData(reply);
			newNoteId = mantisProxy.mc_issue_note_add(new BigInteger(issueId), note);
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}

		// The note ID Mantis assigns is returned as a decimal string, the same form
		// pollIssueRepliesSince takes as its token.
		return newNoteId.toString();
	}

	@Override
	public List<IssueReply> pollNewIssueReplies() throws IssueHandlerException {
		final List<IssueReply> replies = new ArrayList<>();
		
		try {
			// With no stored position, polling starts from MINIMUM_NOTE_ID, so the first call asks
			// Mantis for notes since zero.
			BigInteger lastNoteId = issueStatusHolder.getLastReadNoteId();
			if(lastNoteId == null ) {
				lastNoteId = MINIMUM_NOTE_ID;
			}
			IssueNoteData[] notes = mantisProxy.mc_issue_note_get_since(lastNoteId);
			for (IssueNoteData note : notes) {
				if (note != null) {
					IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);
					//add note to the processed ones.
					replies.add(reply);
					//mark the note as read
					BigInteger noteId = note.getId();
					// The holder only raises the stored ID, so out-of-order notes cannot move it
					// back: stored 10, then notes 12 and 11, leaves 12 for the next poll.
					issueStatusHolder.markNoteAsRead(noteId);
				}
			}
			return replies;
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}
	}

	/**
	 * Stateless variant: the caller passes the starting note ID as token, and the status holder is
	 * neither read nor updated.
	 */
	public List<IssueReply> pollIssueRepliesSince(String token) throws IssueHandlerException {
		final List<IssueReply> replies = new ArrayList<>();
		Validate.notEmpty(token);
		
		try {
			IssueNoteData[] notes = mantisProxy.mc_issue_note_get_since(new BigInteger(token));
			for (IssueNoteData note : notes) {
				if (note != null) {
					IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);
					replies.add(reply);
				}
			}
			return replies;
		} catch (RemoteException e) {
			throw AxisFaultExceptionTransformer.transformToException(e);
		}
		
	}


}
