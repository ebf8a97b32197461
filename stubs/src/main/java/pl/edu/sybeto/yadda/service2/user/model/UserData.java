// Stand-in for the maker's user catalog library, which can't be had here: a user with the parts asked for: its groups, its credentials.
package pl.edu.sybeto.yadda.service2.user.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.yadda.service2.user.credential.Credential;

public class UserData {

	public enum UserDataParts {
		GROUPS, CREDENTIALS
	}

	private final User user;
	private final Set<GroupName> groups = new HashSet<GroupName>();
	private final List<Credential> credentials = new ArrayList<Credential>();

	public UserData(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public Set<GroupName> getGroups() {
		return groups;
	}

	public List<Credential> getCredentials() {
		return credentials;
	}
}
