// Stand-in for the maker's user catalog library, which can't be had here: the user catalog kept in memory, in place of the remote user catalog service.
// Credential values are kept as SHA-256 sums. With no domains set, every domain is supported.
package pl.edu.sybeto.yadda.service2.user;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

import pl.edu.sybeto.yadda.common.pagination.PaginationResult;
import pl.edu.sybeto.yadda.service2.user.credential.Credential;
import pl.edu.sybeto.yadda.service2.user.exception.CredentialNotFoundException;
import pl.edu.sybeto.yadda.service2.user.exception.CrossDomainOperationException;
import pl.edu.sybeto.yadda.service2.user.exception.DomainNotSpecifiedException;
import pl.edu.sybeto.yadda.service2.user.exception.DomainNotSupportedException;
import pl.edu.sybeto.yadda.service2.user.exception.ExportException;
import pl.edu.sybeto.yadda.service2.user.exception.GroupAssigmentException;
import pl.edu.sybeto.yadda.service2.user.exception.GroupExistsException;
import pl.edu.sybeto.yadda.service2.user.exception.GroupNotFoundException;
import pl.edu.sybeto.yadda.service2.user.exception.InvalidCredentialException;
import pl.edu.sybeto.yadda.service2.user.exception.TokenVerificationException;
import pl.edu.sybeto.yadda.service2.user.exception.UserExistsException;
import pl.edu.sybeto.yadda.service2.user.exception.UserNotFoundException;
import pl.edu.sybeto.yadda.service2.user.model.Group;
import pl.edu.sybeto.yadda.service2.user.model.GroupName;
import pl.edu.sybeto.yadda.service2.user.model.User;
import pl.edu.sybeto.yadda.service2.user.model.UserData;
import pl.edu.sybeto.yadda.service2.user.token.SecurityToken;

public class MemoryUserCatalog implements UserCatalog {

	private final List<String> domains = new ArrayList<String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Set<GroupName>> userGroups = new HashMap<String, Set<GroupName>>();
	private final Map<GroupName, Group> groups = new LinkedHashMap<GroupName, Group>();
	private final Map<GroupName, GroupName> parents = new HashMap<GroupName, GroupName>();
	private final Map<String, Credential> credentials = new LinkedHashMap<String, Credential>();

	public void setDomains(List<String> domains) {
		this.domains.clear();
		this.domains.addAll(domains);
	}

	@Override
	public synchronized List<String> fetchDomains() {
		Set<String> result = new TreeSet<String>(domains);
		for (User user : users.values()) {
			result.add(user.getDomain());
		}
		return new ArrayList<String>(result);
	}

	@Override
	public synchronized void assignGroup(GroupName group, GroupName parent)
			throws GroupNotFoundException, GroupAssigmentException, CrossDomainOperationException {
		sameDomain(group(group).getName(), group(parent).getName());
		for (GroupName up = parent; up != null; up = parents.get(up)) {
			if (up.equals(group)) {
				throw new GroupAssigmentException("Group " + group.getName() + " would be its own ancestor");
			}
		}
		parents.put(group, parent);
	}

	@Override
	public synchronized void unassignGroup(GroupName group, GroupName parent) throws GroupNotFoundException, CrossDomainOperationException {
		sameDomain(group(group).getName(), group(parent).getName());
		parents.remove(group, parent);
	}

	@Override
	public synchronized void assignUser(String userId, GroupName group)
			throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException {
		sameDomain(new GroupName(null, user(userId).getDomain()), group(group).getName());
		userGroups.get(userId).add(group);
	}

	@Override
	public synchronized void unassignUser(String userId, GroupName group)
			throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException {
		sameDomain(new GroupName(null, user(userId).getDomain()), group(group).getName());
		userGroups.get(userId).remove(group);
	}

	@Override
	public synchronized String addUser(User user) throws UserExistsException, DomainNotSupportedException {
		supported(user.getDomain());
		if (user.getId() == null) {
			user.setId(UUID.randomUUID().toString());
		}
		if (users.containsKey(user.getId())) {
			throw new UserExistsException("User " + user.getId() + " exists");
		}
		users.put(user.getId(), user);
		userGroups.put(user.getId(), new HashSet<GroupName>());
		return user.getId();
	}

	@Override
	public synchronized void updateUser(User user) throws UserNotFoundException {
		user(user.getId());
		users.put(user.getId(), user);
	}

	@Override
	public synchronized void deleteUser(String identifier, String domain) throws UserNotFoundException {
		if (loadUser(identifier, domain) == null) {
			throw new UserNotFoundException("No user " + identifier + " in " + domain);
		}
		users.remove(identifier);
		userGroups.remove(identifier);
		for (Credential credential : new ArrayList<Credential>(credentials.values())) {
			if (identifier.equals(credential.getUserId())) {
				credentials.remove(credential.getId());
			}
		}
	}

	@Override
	public synchronized PaginationResult<UserData> searchUsers(String domain, Set<String> groupNames, Set<String> roles,
			Map<String, String> attributes, Set<String> flags, int firstResult, int maxResults, UserData.UserDataParts... parts)
			throws DomainNotSpecifiedException {
		if (domain == null) {
			throw new DomainNotSpecifiedException("No domain given");
		}
		List<UserData> found = new ArrayList<UserData>();
		for (User user : users.values()) {
			Set<String> names = new HashSet<String>();
			for (GroupName group : userGroups.get(user.getId())) {
				names.add(group.getName());
			}
			if (domain.equals(user.getDomain()) && (groupNames == null || names.containsAll(groupNames))
					&& (roles == null || roles(user).containsAll(roles)) && (flags == null || user.getFlags().containsAll(flags))
					&& (attributes == null || user.getAttributes().entrySet().containsAll(attributes.entrySet()))) {
				found.add(data(user, parts));
			}
		}
		return page(found, firstResult, maxResults);
	}

	@Override
	public synchronized UserData loadUser(String identifier, String domain, UserData.UserDataParts... parts) {
		User user = users.get(identifier);
		return user == null || (domain != null && !domain.equals(user.getDomain())) ? null : data(user, parts);
	}

	@Override
	public synchronized List<UserData> listUsers(List<String> ids, String domain, UserData.UserDataParts... parts)
			throws DomainNotSpecifiedException {
		if (domain == null) {
			throw new DomainNotSpecifiedException("No domain given");
		}
		List<UserData> result = new ArrayList<UserData>();
		for (String id : ids) {
			UserData data = loadUser(id, domain, parts);
			if (data != null) {
				result.add(data);
			}
		}
		return result;
	}

	@Override
	public synchronized Set<String> fetchUserIndentifiers(String userId, String namespace) {
		Set<String> result = new HashSet<String>();
		for (String identifier : users.containsKey(userId) ? users.get(userId).getIdentifiers() : new HashSet<String>()) {
			if (namespace == null || identifier.startsWith(namespace + ":")) {
				result.add(namespace == null ? identifier : identifier.substring(namespace.length() + 1));
			}
		}
		return result;
	}

	@Override
	public synchronized String addCredential(Credential credential) throws InvalidCredentialException, UserNotFoundException {
		credential.setId(UUID.randomUUID().toString());
		return store(credential);
	}

	@Override
	public synchronized String updateCredential(Credential credential)
			throws CredentialNotFoundException, InvalidCredentialException, UserNotFoundException {
		credential(credential.getId());
		return store(credential);
	}

	@Override
	public synchronized void deleteCredential(String id) throws CredentialNotFoundException {
		credentials.remove(credential(id).getId());
	}

	@Override
	public synchronized String verifyToken(SecurityToken token) throws TokenVerificationException {
		for (Credential credential : credentials.values()) {
			if (credential.getUserId().equals(token.getUserId()) && credential.getType().equals(token.getType())
					&& token.getValue() != null && credential.getValue().equals(DigestUtils.sha256Hex(token.getValue()))) {
				return credential.getUserId();
			}
		}
		throw new TokenVerificationException("Token not valid for " + token.getUserId());
	}

	@Override
	public synchronized String addGroup(Group group) throws GroupExistsException, DomainNotSupportedException {
		supported(group.getName().getDomain());
		if (groups.containsKey(group.getName())) {
			throw new GroupExistsException("Group " + group.getName().getName() + " exists");
		}
		groups.put(group.getName(), group);
		return group.getName().getName();
	}

	@Override
	public synchronized Group loadGroup(GroupName group) {
		return groups.get(group);
	}

	@Override
	public synchronized void updateGroup(Group group) throws GroupNotFoundException {
		group(group.getName());
		groups.put(group.getName(), group);
	}

	@Override
	public synchronized void deleteGroup(GroupName group, boolean cascade) throws GroupNotFoundException {
		for (Group child : fetchChildGroups(group)) {
			if (cascade) {
				deleteGroup(child.getName(), true);
			} else {
				parents.remove(child.getName());
			}
		}
		groups.remove(group);
		parents.remove(group);
		for (Set<GroupName> names : userGroups.values()) {
			names.remove(group);
		}
	}

	@Override
	public synchronized Set<Group> fetchChildGroups(GroupName group) throws GroupNotFoundException {
		group(group);
		Set<Group> children = new HashSet<Group>();
		for (Map.Entry<GroupName, GroupName> e : parents.entrySet()) {
			if (e.getValue().equals(group)) {
				children.add(groups.get(e.getKey()));
			}
		}
		return children;
	}

	@Override
	public synchronized PaginationResult<UserData> fetchGroupUsers(GroupName group, int firstResult, int maxResults,
			UserData.UserDataParts... parts) throws GroupNotFoundException {
		group(group);
		List<UserData> found = new ArrayList<UserData>();
		for (User user : users.values()) {
			if (userGroups.get(user.getId()).contains(group)) {
				found.add(data(user, parts));
			}
		}
		return page(found, firstResult, maxResults);
	}

	@Override
	public synchronized String exportEntity(String id, String exportType) throws ExportException {
		if (!"text".equals(exportType)) {
			throw new ExportException("Export type not supported: " + exportType);
		}
		User user = users.get(id);
		if (user == null) {
			throw new ExportException("No user " + id);
		}
		StringBuilder sb = new StringBuilder("id=").append(id).append("\ndomain=").append(user.getDomain());
		for (Map.Entry<String, String> e : user.getAttributes().entrySet()) {
			sb.append("\nattribute.").append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append("\nroles=").append(roles(user)).append("\nflags=").append(user.getFlags());
		return sb.append('\n').toString();
	}

	private Set<String> roles(User user) {
		Set<String> roles = new HashSet<String>(user.getRoles());
		for (GroupName name : userGroups.get(user.getId())) {
			for (GroupName up = name; up != null && groups.containsKey(up); up = parents.get(up)) {
				roles.addAll(groups.get(up).getRoles());
			}
		}
		return roles;
	}

	private UserData data(User user, UserData.UserDataParts... parts) {
		UserData data = new UserData(user);
		List<UserData.UserDataParts> wanted = Arrays.asList(parts == null ? new UserData.UserDataParts[0] : parts);
		if (wanted.contains(UserData.UserDataParts.GROUPS)) {
			data.getGroups().addAll(userGroups.get(user.getId()));
		}
		if (wanted.contains(UserData.UserDataParts.CREDENTIALS)) {
			for (Credential credential : credentials.values()) {
				if (user.getId().equals(credential.getUserId())) {
					data.getCredentials().add(credential);
				}
			}
		}
		return data;
	}

	private static <T> PaginationResult<T> page(List<T> all, int first, int max) {
		int from = Math.min(Math.max(first, 0), all.size());
		int to = max < 0 ? all.size() : Math.min(from + max, all.size());
		return new PaginationResult<T>(new ArrayList<T>(all.subList(from, to)), all.size());
	}

	private String store(Credential credential) throws InvalidCredentialException, UserNotFoundException {
		if (credential.getType() == null || credential.getValue() == null) {
			throw new InvalidCredentialException("A credential needs a type and a value");
		}
		user(credential.getUserId());
		Credential stored = new Credential();
		stored.setId(credential.getId());
		stored.setUserId(credential.getUserId());
		stored.setType(credential.getType());
		stored.setValue(DigestUtils.sha256Hex(credential.getValue()));
		credentials.put(stored.getId(), stored);
		return stored.getId();
	}

	private void supported(String domain) throws DomainNotSupportedException {
		if (domain == null || (!domains.isEmpty() && !domains.contains(domain))) {
			throw new DomainNotSupportedException("Domain not supported: " + domain);
		}
	}

	private static void sameDomain(GroupName a, GroupName b) throws CrossDomainOperationException {
		if (a.getDomain() == null ? b.getDomain() != null : !a.getDomain().equals(b.getDomain())) {
			throw new CrossDomainOperationException("Domains differ: " + a.getDomain() + ", " + b.getDomain());
		}
	}

	private User user(String id) throws UserNotFoundException {
		User user = id == null ? null : users.get(id);
		if (user == null) {
			throw new UserNotFoundException("No user " + id);
		}
		return user;
	}

	private Group group(GroupName name) throws GroupNotFoundException {
		Group group = groups.get(name);
		if (group == null) {
			throw new GroupNotFoundException("No group " + (name == null ? null : name.getName()));
		}
		return group;
	}

	private Credential credential(String id) throws CredentialNotFoundException {
		Credential credential = id == null ? null : credentials.get(id);
		if (credential == null) {
			throw new CredentialNotFoundException("No credential " + id);
		}
		return credential;
	}
}
