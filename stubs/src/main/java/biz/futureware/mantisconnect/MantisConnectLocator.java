// Stand-in for the MantisConnect client library, which no registry serves. No Mantis server runs
// here: the port it gives keeps the issues and notes in memory, one tracker per endpoint address,
// and accepts one account (name and password set on the locator).
package biz.futureware.mantisconnect;

import java.math.BigInteger;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class MantisConnectLocator {

	private static final Map<String, MantisConnectPortType> TRACKERS = new ConcurrentHashMap<String, MantisConnectPortType>();

	private String username = "portal";
	private String password = "portal";

	public void setAccount(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * In the library, the locator makes a SOAP client that calls the Mantis server at this
	 * endpoint and can throw ServiceException. Here it returns an in-memory tracker instead,
	 * shared by every locator that asks for the same endpoint text. That tracker keeps the name
	 * and password of whichever locator asked first.
	 */
	public MantisConnectPortType getMantisConnectPort(URL endpoint) {
		return TRACKERS.computeIfAbsent(endpoint.toString(), e -> new MemoryTracker(username, password));
	}

	private static class MemoryTracker implements MantisConnectPortType {
		private final String username;
		private final String password;
		private final Map<BigInteger, IssueData> issues = new TreeMap<BigInteger, IssueData>();
		private final Map<BigInteger, IssueNoteData> notes = new TreeMap<BigInteger, IssueNoteData>();
		private final Map<String, BigInteger> projects = new TreeMap<String, BigInteger>();

		MemoryTracker(String username, String password) {
			this.username = username;
			this.password = password;
		}

		private void check(String user, String pass) throws RemoteException {
			if (!username.equals(user) || !password.equals(pass)) {
				throw new RemoteException("Access denied");
			}
		}

		private IssueData issue(BigInteger id) throws RemoteException {
			IssueData issue = issues.get(id);
			if (issue == null) {
				throw new RemoteException("Issue " + id + " not found");
			}
			return issue;
		}

		@Override
		public synchronized UserData mc_login(String user, String pass) throws RemoteException {
			check(user, pass);
			AccountData account = new AccountData();
			// Every login here gives account id 1, whatever the user. A real Mantis server answers
			// with the signed-in user's own account.
			account.setId(BigInteger.ONE);
			account.setName(user);
			UserData data = new UserData();
			data.setAccount_data(account);
			return data;
		}

		@Override
		public synchronized BigInteger mc_issue_add(String user, String pass, IssueData issue) throws RemoteException {
			check(user, pass);
			BigInteger id = BigInteger.valueOf(issues.size() + 1);
			issue.setId(id);
			issues.put(id, issue);
			return id;
		}

		@Override
		public synchronized boolean mc_issue_update(String user, String pass, BigInteger issueId, IssueData issue) throws RemoteException {
			check(user, pass);
			issue.setNotes(issue(issueId).getNotes());
			issue.setId(issueId);
			issues.put(issueId, issue);
			return true;
		}

		@Override
		public synchronized IssueData mc_issue_get(String user, String pass, BigInteger issueId) throws RemoteException {
			check(user, pass);
			return issue(issueId);
		}

		@Override
		public synchronized BigInteger mc_issue_note_add(String user, String pass, BigInteger issueId, IssueNoteData note) throws RemoteException {
			check(user, pass);
			IssueData issue = issue(issueId);
			BigInteger id = BigInteger.valueOf(notes.size() + 1);
			note.setId(id);
			note.setBug_id(issueId);
			if (note.getReporter() == null) {
				note.setReporter(mc_login(user, pass).getAccount_data());
			}
			if (note.getDate_submitted() == null) {
				note.setDate_submitted(Calendar.getInstance());
			}
			notes.put(id, note);
			List<IssueNoteData> issueNotes = new ArrayList<IssueNoteData>();
			if (issue.getNotes() != null) {
				for (IssueNoteData n : issue.getNotes()) {
					issueNotes.add(n);
				}
			}
			issueNotes.add(note);
			issue.setNotes(issueNotes.toArray(new IssueNoteData[0]));
			return id;
		}

		@Override
		public synchronized IssueNoteData[] mc_issue_note_get_since(String user, String pass, BigInteger noteId) throws RemoteException {
			check(user, pass);
			return ((TreeMap<BigInteger, IssueNoteData>) notes).tailMap(noteId, false).values().toArray(new IssueNoteData[0]);
		}

		@Override
		public synchronized BigInteger mc_project_get_id_from_name(String user, String pass, String projectName) throws RemoteException {
			check(user, pass);
			return projects.computeIfAbsent(projectName, p -> BigInteger.valueOf(projects.size() + 1));
		}
	}
}
