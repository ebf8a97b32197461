/*
 * Wraps a Mantis SOAP port so that callers never pass credentials: each method forwards to the
 * port method of the same name, with the stored user name and password put first. Failures come
 * out as RemoteException. MantisDataTransformer turns these into typed handler exceptions through
 * AxisFaultExceptionTransformer, while the configuration category mapper wraps them in a
 * GeneralServiceException. Only mc_issue_get reshapes its result, wrapping the raw issue in
 * SynatIssueData.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import java.math.BigInteger;
import java.rmi.RemoteException;

import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.MantisConnectPortType;
import biz.futureware.mantisconnect.UserData;

import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;

/**
 * The Mantis SOAP port signed in as the portal's account: each call passes the account's name and
 * password on. Kept in a pool by the connector.
 */
public class MantisConnectPortTypeProxy {

    /**
     * All three fields are final and set once, so a proxy always speaks for one account; other
     * credentials need new proxies.
     */
    private final MantisConnectPortType port;

    private final String username;

    private final String password;

    public MantisConnectPortTypeProxy(MantisConnectPortType port, String username, String password) {
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public UserData mc_login() throws RemoteException {
        // The other methods send the credentials themselves, so nothing requires this call to come
        // first.
        return port.mc_login(username, password);
    }

    public BigInteger mc_issue_add(IssueData issue) throws RemoteException {
        return port.mc_issue_add(username, password, issue);
    }

    public boolean mc_issue_update(BigInteger issueId, IssueData issue) throws RemoteException {
        return port.mc_issue_update(username, password, issueId, issue);
    }

    public SynatIssueData mc_issue_get(BigInteger issueId) throws RemoteException {
        // SynatIssueData is the type MantisDataTransformer reads and fills, including the portal
        // user id that the raw issue data has no accessor for here.
        return new SynatIssueData(port.mc_issue_get(username, password, issueId));
    }

    public BigInteger mc_issue_note_add(BigInteger issueId, IssueNoteData note) throws RemoteException {
        return port.mc_issue_note_add(username, password, issueId, note);
    }

    /** The notes added after the note of that id, oldest first. */
    public IssueNoteData[] mc_issue_note_get_since(BigInteger noteId) throws RemoteException {
        return port.mc_issue_note_get_since(username, password, noteId);
    }

    public BigInteger mc_project_get_id_from_name(String projectName) throws RemoteException {
        return port.mc_project_get_id_from_name(username, password, projectName);
    }
}
