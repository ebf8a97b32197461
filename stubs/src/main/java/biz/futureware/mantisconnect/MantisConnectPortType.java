// Stand-in for the MantisConnect client library, which no registry serves: the SOAP port of the
// Mantis bug tracker; every call carries the account name and password.
package biz.futureware.mantisconnect;

import java.math.BigInteger;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MantisConnectPortType extends Remote {

	UserData mc_login(String username, String password) throws RemoteException;

	BigInteger mc_issue_add(String username, String password, IssueData issue) throws RemoteException;

	boolean mc_issue_update(String username, String password, BigInteger issueId, IssueData issue) throws RemoteException;

	IssueData mc_issue_get(String username, String password, BigInteger issueId) throws RemoteException;

	BigInteger mc_issue_note_add(String username, String password, BigInteger issueId, IssueNoteData note) throws RemoteException;

	/** The notes of all issues with an id greater than noteId, oldest first. */
	IssueNoteData[] mc_issue_note_get_since(String username, String password, BigInteger noteId) throws RemoteException;

	BigInteger mc_project_get_id_from_name(String username, String password, String projectName) throws RemoteException;
}
