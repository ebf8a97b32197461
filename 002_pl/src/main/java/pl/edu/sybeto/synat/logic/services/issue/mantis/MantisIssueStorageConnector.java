/*
 * Reports, updates, reads and replies to issues in a Mantis tracker through its connect API. Each
 * operation validates its arguments, converts portal model objects to tracker data with the
 * injected transformer, and makes one remote call on a proxy borrowed from a pool and returned
 * afterwards. AxisFaultExceptionTransformer converts RemoteException, and any other failure inside
 * the try blocks is wrapped in IssueHandlerException. pollNewIssueReplies keeps its read position
 * in the IssueStatusHolder, which has to be set through its setter before that method is called.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis;

import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.UserData;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.Validate;
import org.apache.commons.pool2.ObjectPool;

import pl.edu.sybeto.synat.logic.services.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.AxisFaultExceptionTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisDataTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;
import pl.edu.sybeto.synat.logic.services.issue.model.Issue;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;

/**
 * Connector to Mantis Bug Tracking System.
 */
public class MantisIssueStorageConnector implements IssueStorageConnector {

    public static final String PORTAL_USER_ID_FIELD_NAME = "Portal User ID";
    public static final BigInteger PORTAL_USER_ID_FIELD_ID = BigInteger.ONE;

    /**
     * Shared pool of tracker proxies; each operation borrows one proxy for a single request.
     */
    private final ObjectPool<MantisConnectPortTypeProxy> mantisProxyPool;

    private final MantisDataTransformer transformer;

    /**
     * Not set by the constructor, but pollNewIssueReplies needs it to read and advance the last
     * read note id.
     */
    private IssueStatusHolder issueStatusHolder;

    /**
     * Starting point for pollNewIssueReplies when the holder has no last read note id yet.
     */
    private static final BigInteger MINIMUM_NOTE_ID = BigInteger.ZERO;

    public MantisIssueStorageConnector(ObjectPool<MantisConnectPortTypeProxy> mantisProxyPool, MantisDataTransformer issueDataTransformer) {
        this.mantisProxyPool = mantisProxyPool;
        this.transformer = issueDataTransformer;
    }

    public void setIssueStatusHolder(IssueStatusHolder issueStatusHolder) {
        this.issueStatusHolder = issueStatusHolder;
    }

    /**
     * Borrow an object from a pool and execute some stuff on the object and then return it.
     * @throws Exception 
     */
    private <T> T executeWithBorrowedProxy(MantisProxyFunction<MantisConnectPortTypeProxy, T> proxyFunction) throws Exception {
        // A failure in borrowObject propagates before the try, so nothing is returned to the pool
        // for a proxy that was never obtained.
        MantisConnectPortTypeProxy proxy = mantisProxyPool.borrowObject();
        try {
            return proxyFunction.apply(proxy);
        } finally {
            // The finally block hands the proxy back even when the remote call throws, so failing
            // requests do not drain the pool.
            mantisProxyPool.returnObject(proxy);
        }
    }

    @Override
    public String reportIssue(Issue issue) throws IssueHandlerException {
        // Validate.notEmpty throws IllegalArgumentException for null or empty strings; these
        // checks run outside the try, so that exception reaches the caller unwrapped.
        Validate.notEmpty(issue.getTitle());
        Validate.notEmpty(issue.getDescription());
        Validate.notEmpty(issue.getPortalCategoryId());
        Validate.notEmpty(issue.getPortalUserId());

        // The timestamp is set on the caller's own Issue object before transformation, so the
        // caller sees it after the call.
        issue.setTimestamp(new Date());

        try {
            IssueData issueData = transformer.transformIssueToIssueData(issue);

            // mc_issue_add returns the id the tracker gave the new issue, which is returned as a
            // decimal string.
            BigInteger issueId = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_add(issueData));

            return issueId.toString();

        } catch (IssueHandlerException e){
    		// An IssueHandlerException is rethrown as it is, so the general catch below does not
    		// wrap it a second time.
    		throw e;
    	} catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
    	} catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

    public boolean updateIssue(Issue issue) throws IssueHandlerException {
        // Unlike reportIssue, the portal user id is not required here, but the issue id is.
        Validate.notEmpty(issue.getId());
        Validate.notEmpty(issue.getTitle());
        Validate.notEmpty(issue.getDescription());
        Validate.notEmpty(issue.getPortalCategoryId());

        issue.setTimestamp(new Date());

        try {
            IssueData issueData = transformer.transformIssueToIssueData(issue);
            // The id passed to mc_issue_update is taken from the transformed data, and the call's
            // boolean result is returned as is.
            return executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_update(issueData.getId(), issueData));

        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

    public List<IssueReply> fetchIssueReplies(String issueId) {
        List<IssueReply> replies = new ArrayList<>();

        Validate.notEmpty(issueId);
        try {
            // A non-numeric id such as "12a" makes new BigInteger throw NumberFormatException,
            // which the general catch wraps in IssueHandlerException.
            IssueData issue = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_get(new BigInteger(issueId)));

            IssueNoteData[] notes = issue.getNotes();

            // Null elements in the notes array are skipped, and the replies keep the order in
            // which the tracker returned the notes.
            for (IssueNoteData note : notes) {
                if (note != null) {
                    IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);
                    replies.add(reply);
                }
            }
            return replies;

        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

    public Issue fetchIssue(String issueId) throws IssueHandlerException {
        Validate.notEmpty(issueId);
        try {
            // The result of mc_issue_get is assigned as SynatIssueData, the type that the
            // transformer takes.
            SynatIssueData issueData = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_get(new BigInteger(issueId)));
            return transformer.transformIssueDataToIssue(issueData);
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

    @Override
    public String replyToIssue(String issueId, IssueReply reply) throws IssueHandlerException {
        Validate.notEmpty(issueId);
        // Empty reply contents are rejected before the transformer or the tracker is used.
        Validate.notEmpty(reply.getContents());
        try {
            IssueNoteData note = transformer.transformIssueReplyToIssueNoteData(reply);

            // The issue id is parsed into a BigInteger inside the lambda, so a non-numeric id
            // fails within the borrowed call and is wrapped by the general catch.
            BigInteger newNoteId = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_note_add(new BigInteger(issueId), note));

            return newNoteId.toString();
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
                throw new IssueHandlerException(e);
        }
    }

    @Override
    public List<IssueReply> pollNewIssueReplies() throws IssueHandlerException {
        List<IssueReply> replies = new ArrayList<>();
        try {

            // With no note read yet, polling starts from note id zero.
            BigInteger lastNoteId = Optional.ofNullable(issueStatusHolder.getLastReadNoteId()).orElse(MINIMUM_NOTE_ID);

            IssueNoteData[] notes = executeWithBorrowedProxy(mantisProxy ->mantisProxy.mc_issue_note_get_since(lastNoteId));
                
            for (IssueNoteData note : notes) {
                if (note != null) {
                    IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);
                    replies.add(reply);
                    BigInteger noteId = note.getId();
                    // Each note is marked read as soon as it is converted, so if a later note
                    // fails, the notes before it stay marked even though the call throws.
                    issueStatusHolder.markNoteAsRead(noteId);

                }
            }
            return replies;
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

    public List<IssueReply> pollIssueRepliesSince(String token) throws IssueHandlerException {
        List<IssueReply> replies = new ArrayList<>();
        Validate.notEmpty(token);

        try {

            // Unlike pollNewIssueReplies, the starting note id comes from the caller's token and
            // nothing is marked as read.
            IssueNoteData[] notes = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_issue_note_get_since(new BigInteger(token)));

            for (IssueNoteData note : notes) {
                if (note != null) {
                    IssueReply reply = transformer.transformIssueNoteDataToIssueReply(note);

                    replies.add(reply);
                }
            }
            return replies;
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }

    }

    @Override
    public String getUserId() {
        try {
            // mc_login takes no arguments here; the id inside the returned account data is handed
            // back as a decimal string.
            UserData accountData = executeWithBorrowedProxy(mantisProxy -> mantisProxy.mc_login());
            return accountData.getAccount_data().getId().toString();
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        } catch (Exception e) {
            throw new IssueHandlerException(e);
        }
    }

	/**
	 * Same thing as Callable, just with arguments.
	 */
	private interface MantisProxyFunction <I, O> {
	    /**
	     * Works like a function but may throw RemoteException, so lambdas can call proxy methods
	     * that declare it and each caller's RemoteException catch can convert it.
	     */
	    O apply(I proxy) throws RemoteException;
    }
}
