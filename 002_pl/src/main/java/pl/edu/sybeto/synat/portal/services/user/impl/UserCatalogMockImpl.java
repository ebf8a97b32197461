/*
 * Implements the user catalog entirely in memory, on four lists built by the constructor: domains,
 * user entries (UserData wrapping a User), groups, and login/password credentials. Every id is a
 * Random.nextInt value turned into a decimal string, so it may be negative and is not checked for
 * clashes. Credentials live in credentialList, which verifyToken and changePassword read. Those
 * added by addCredential also sit, as the same object, in their user's credential list, so
 * deleteCredential clears both. Users join groups by GroupName, recorded in their direct and
 * effective group sets, while groups point to their parents by id.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordError;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserError;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserResult;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException.REASONS;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.AccountsInfo;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;
import pl.edu.sybeto.synat.api.services.usercatalog.token.LoginPasswordToken;
import pl.edu.sybeto.synat.api.services.usercatalog.token.SecurityToken;
import pl.edu.sybeto.synat.application.commons.pagination.CountingIterator;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

public class UserCatalogMockImpl extends ServiceBase implements UserCatalog {

	/**
	 * Domain names known to the catalog; addUser and addGroup append unseen ones, and fetchDomains
	 * hands out this list itself.
	 */
	private List<String> domainsList;
	/**
	 * One entry per user, in insertion order, which sets the order of every search, listing and
	 * iteration; each entry's id equals its user's id.
	 */
	private List<UserData> userDataList;
	/**
	 * Groups in insertion order; lookups by name return the first match.
	 */
	private List<Group> groupsList = new ArrayList<Group>();
	/**
	 * All credentials, whether or not their user still exists; deleteUser and removeUser leave
	 * them here.
	 */
	private List<Credential> credentialList;
	
	/**
	 * Source of every id the catalog hands out.
	 */
	private Random r = new Random();
	
	/**
	 * Seeds four domains, three users each placed in one of them, one top-level group in the first
	 * domain and one active credential per user; the constructor sets no password on those
	 * credentials.
	 */
	public UserCatalogMockImpl(){
		super(TYPE, SERVICE_VERSION);
		
		final String d1 = "domenapierwsza";
		final String d2 = "domenadruga";
		final String d3 = "domenatrzecia";
		final String d4 = "domenaczwarta";
		
		// domain list
		domainsList = new ArrayList<>();
		domainsList.add(d1);
		domainsList.add(d2);
		domainsList.add(d3);
		domainsList.add(d4);
		
		//users
		User u1 = new User();
		u1.setId(r.nextInt()+"");
			u1.setDomain(d2);
		User u2 = new User();
		u2.setId(r.nextInt()+"");
			u2.setDomain(d3);
		User u3 = new User();
		u3.setId(r.nextInt()+"");
			u3.setDomain(d1);
		
		//users - data
		UserData ud1 = new UserData();
        ud1.setUser(u1);
        ud1.setId(u1.getId());
        
        UserData ud2 = new UserData();
        ud2.setUser(u2);
        ud2.setId(u2.getId());
        
        UserData ud3 = new UserData();
        ud3.setUser(u3);
        ud3.setId(u3.getId());
        
        // The list order (third, first, second user) is the order in which searches and listings
        // return them.
        userDataList = new ArrayList<>();
        userDataList.add(ud3);
        userDataList.add(ud1);
        userDataList.add(ud2);
        
		//groups
        GroupName g1name = new GroupName();
        g1name.setDomain(d1);
        g1name.setName("parent_group");
        
        Group g1 = new Group();
        g1.setGroupName(g1name);
        g1.setId(r.nextInt()+"");
        // The empty string marks a top-level group (as does null, for groups added without a parent).
        g1.setParentId("");
        
        groupsList.add(g1);

        
        //credentials
        credentialList = new ArrayList<Credential>();
        
        // Each seeded credential takes its user's id as its own id too, and is held only in
        // credentialList, not in the user entry.
        Credential lpc1 = new LoginPasswordCredential();
        Credential lpc2 = new LoginPasswordCredential();
        Credential lpc3 = new LoginPasswordCredential();
		
        lpc1.setId(u1.getId());
        lpc1.setStatus(Credential.STATUS.ACTIVE);
        lpc1.setUserId(u1.getId());
        
        lpc2.setId(u2.getId());
        lpc2.setStatus(Credential.STATUS.ACTIVE);
        lpc2.setUserId(u2.getId());
        
        lpc3.setId(u3.getId());
        lpc3.setStatus(Credential.STATUS.ACTIVE);
        lpc3.setUserId(u3.getId());
        
        
        credentialList.add(lpc1);
        credentialList.add(lpc2);
        credentialList.add(lpc3);
        
        
	}
	
	
	
	@Override
	public List<String> fetchDomains() {
		// Returns the live list, so a caller's changes alter the catalog's domains.
		return domainsList;
	}

	@Override
	public String addUser(User user) {
		// The same id goes to the user and to its entry, which is what findUserData and listUsers
		// match on.
		String id = r.nextInt()+"";
		user.setId(id);
		UserData ud = new UserData();
		ud.setId(id);
		ud.setUser(user);
		// A fresh empty credential list lets addCredential append to this user later.
		ud.setCredentials(new ArrayList<Credential>());
		userDataList.add(ud);
		// An unseen domain is registered so that fetchDomains lists it (as addGroup does).
		if(!domainsList.contains(user.getDomain())) domainsList.add(user.getDomain());
		return id;
	}



	@Override
	public void updateGroup(Group group) {
		// Replaces the stored group that has the same id with the given object; an unknown id
		// changes nothing and raises no error.
		int groupPosition=0;
		boolean found = false;
		for(Group g : groupsList){
			if(g.getId().equals(group.getId())) {
				groupPosition=groupsList.indexOf(g);found = true; 
			}
		}
		if (found) groupsList.set(groupPosition, group);
		
	}



	@Override
	public void updateUser(User user) {
		// Swaps the User object inside the matching entry; the entry's credentials and group sets
		// are kept, and an unknown id throws UserNotFoundException.
		int userIndex=0;
		boolean ifFound = false;
		
		for(UserData ud : userDataList){
			if(ud.getId().equals(user.getId()))
			{
				ifFound = true;
				userIndex = userDataList.indexOf(ud);
			}
		}
		
		if(ifFound)
		{
			userDataList.get(userIndex).setUser(user);
			return;
		}
		else
			throw new UserNotFoundException(user.getId());
	}



	@Override
	public void deleteUser(String identifier, String domain) {
		// Matches on both the user's id and domain, so the right id in another domain removes
		// nothing; only the user entry goes, and its credentials stay in credentialList.
		UserData ud = null;
		for(UserData userData : userDataList)
			if(userData.getUser().getId().equals(identifier)&& userData.getUser().getDomain().equals(domain))
				ud = userData;
		if(ud != null)
			userDataList.remove(ud);		
	}



	@Override
	public PaginationResult<UserData> searchUsers(String domain,
			Set<String> groups, Set<String> roles,
			Map<String, String> attributes, Set<String> flags,
			int firstResult, int maxResults, UserDataParts... fetchParameters) {
		// Each non-null filter must be met in full (they are combined with AND), a null one is
		// skipped, and an empty set or map matches everyone. Groups are compared by name alone,
		// whatever their domain, and attributes entry by entry, so {a=1} matches a user with {a=1,
		// b=2} but not one with {a=2}. The result's total counts all matches, not just the page.
		List<UserData> found = new ArrayList<UserData>();
		for (UserData userData : userDataList) {
			User user = userData.getUser();
			if ((domain == null || domain.equals(user.getDomain()))
					&& (groups == null || groupNames(userData.getDirectGroups()).containsAll(groups))
					&& (roles == null || user.getRoles().containsAll(roles))
					&& (attributes == null || user.getAttributes().entrySet().containsAll(attributes.entrySet()))
					&& (flags == null || user.getFlags().containsAll(flags)))
				found.add(userData);
		}
		return page(found, firstResult, maxResults);
	}

	/**
	 * Keeps only the names, dropping domains, so groups of one name in different domains collapse
	 * into a single entry.
	 */
	private static Set<String> groupNames(Set<GroupName> groups) {
		Set<String> names = new HashSet<String>();
		for (GroupName group : groups)
			names.add(group.getName());
		return names;
	}

	/**
	 * Cuts one page out of a full list while the total stays all.size(). Out-of-range starts are
	 * clamped, and maxResults of zero or less means to the end: with 5 items, first 3 and max 10
	 * give items 3 and 4, first -2 starts at 0, and first 7 gives an empty page.
	 */
	private static <T> PaginationResult<T> page(List<T> all, int firstResult, int maxResults) {
		int from = Math.min(Math.max(firstResult, 0), all.size());
		int to = maxResults <= 0 ? all.size() : Math.min(all.size(), from + maxResults);
		// The slice is copied into a new list, so the page does not change when the catalog does.
		return new PaginationResult<T>(all.size(), new ArrayList<T>(all.subList(from, to)));
	}



	@Override
	public UserData loadUser(String identifier, String domain,
			UserDataParts... fetchParameters) {
		// Returns the first entry in list order that matches either way, or null; fetchParameters
		// are ignored. The login path needs the user's domain to equal the given one, so a null
		// domain finds users by id only.
		for(UserData userData : userDataList)
		{
			// by the user's id (the API's meaning; the console passes an id with no domain), else by login and domain
			if(userData.getId().equals(identifier) && (domain == null || domain.equals(userData.getUser().getDomain())))
				return userData;
			if(userData.getUser().getIdentifiers()!=null)
				if(userData.getUser().getIdentifiers().contains(identifier))
					if(userData.getUser().getDomain().equals(domain))
						return userData;
		}
		return null;
	}



	/**
	 * The users of the given ids (all users for no ids); domain and fetchParameters are ignored.
	 */
	@Override
	public List<UserData> listUsers(List<String> ids, String domain,
			UserDataParts... fetchParameters) {
		// With null ids the live list is returned, not a copy. Otherwise results follow catalog
		// order rather than the order of ids, a repeated id yields its user once, and unknown ids
		// are skipped.
		if (ids == null)
			return userDataList;
		List<UserData> found = new ArrayList<UserData>();
		for (UserData userData : userDataList)
			if (ids.contains(userData.getId()))
				found.add(userData);
		return found;
	}



	public Set<String> fetchUserIndentifiers(String userId, String namespace) {
		return null;
	}



	@Override
	public String addCredential(Credential credential) {
		// Any id already on the credential is replaced by a new random one. The credential is
		// appended to the list of each entry whose id equals its userId, and to credentialList
		// even when no user matches; getUserId must not be null.
		credential.setId(r.nextInt()+"");
		for(UserData userData : userDataList)
		{
			if(credential.getUserId().equals(userData.getId()))
				userData.getCredentials().add(credential);
		}
		credentialList.add(credential);
		return credential.getId();
	}



	@Override
	public void deleteCredential(String id) {
		// Removes the first credential with this id. The break ends the loop right after removal,
		// because continuing a for-each over an ArrayList after removing from it throws
		// ConcurrentModificationException.
		for(Credential credential : credentialList)
			if(credential.getId().equals(id))
			{
				credentialList.remove(credential);
				break;
			}
		// and from its user, as addCredential put it there too (a replaced password no longer logs in)
		for(UserData userData : userDataList)
			userData.getCredentials().removeIf(c -> id.equals(c.getId()));
	}



	/**
	 * The token must be a LoginPasswordToken, or the cast throws ClassCastException. Only the
	 * first credential belonging to the user is checked. A password mismatch throws TOKEN_INVALID,
	 * and an unknown login or having no credential throws NOT_FOUND.
	 */
	public String verifyToken(SecurityToken token) {
		// loadUser accepts the login either as a user id or as one of the user's identifiers
		// within the token's domain.
		String login = ((LoginPasswordToken) token).getLogin();		
		String pass = ((LoginPasswordToken) token).getPassword();
		String domain = ((LoginPasswordToken) token).getDomain();
		
		UserData userData = loadUser(login,domain,UserDataParts.SAFE_SENSITIVE_DATA);
		if (userData == null)
			throw new TokenVerificationException(REASONS.NOT_FOUND);
		String userId = userData.getId();
		
		for(Credential credential : credentialList)
			if((((LoginPasswordCredential)credential).getUserId()!=null)
				&& (((LoginPasswordCredential)credential).getUserId()).equals(userId))
		{
			if(((LoginPasswordCredential)credential).getPassword().equals(pass) )	
			{				
				// The principal carries the login and password from the token, not the stored
				// values, and the matched credential object becomes the authentication's
				// credentials. Setting it on SecurityContextHolder marks the current thread's
				// context as logged in.
				PortalUserDetails principal = new PortalUserDetails(login, pass, true, true, true, true, new ArrayList<>());
				SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(principal,credential));			
				return userId;				
			}
			else
				throw new TokenVerificationException(REASONS.TOKEN_INVALID);
		}
		// Reached when the user exists but no credential names its id.
		throw new TokenVerificationException(REASONS.NOT_FOUND);

	}



	@Override
	public String addGroup(Group group) {
		
		// Registers the group's domain if it is unseen, as addUser does for users.
		if(!domainsList.contains(group.getGroupName().getDomain())) domainsList.add(group.getGroupName().getDomain());
		
		// Existing groups with the same name and domain are not checked; loadGroup by name then
		// returns whichever was added first.
		String id = r.nextInt()+"";
		group.setId(id);
		groupsList.add(group);
		return id;
	}



	public Group loadGroup(GroupName groupName) {
		// Returns the first group matching both name and domain, or null.
		for(Group g : groupsList)
			if(g.getGroupName().getName().equals(groupName.getName())&&
					g.getGroupName().getDomain().equals(groupName.getDomain()))
				return g;
		return null;
	}



	@Override
	public Group loadGroup(String groupId) {
		for(Group group : groupsList)
			if(group.getId().equals(groupId))
				return group;
		return null;
	}



	@Override
	public Set<Group> fetchChildGroups(GroupName groupName) {
		// Only direct children count: groups whose parentId equals the named group's id. Top-level
		// groups, whose parent is "" or null, never match, since ids come from nextInt. The named
		// group is expected to exist.
		Set<Group> results = new HashSet<Group>();
		Group thisGroup =loadGroup(groupName);
		for(Group g : groupsList)
		{
			if(thisGroup.getId().equals(g.getParentId())) results.add(g);
		}
		return results;
	}



	@Override
	public PaginationResult<Group> listGroups(String domain, int firstResult,
			int maxResults) {
		List<Group> results = new ArrayList<Group>();
		// An empty (or null) domain returns every group.
		if(domain != null && !domain.isEmpty()) 
		{
			for(Group g : groupsList)
			{
				if(g.getGroupName().getDomain().equals(domain))
					results.add(g);
			}
		}
		else results = groupsList;
		
		// With no domain, results is groupsList itself, but page copies the slice, so callers
		// still get their own list.
		return page(results, firstResult, maxResults);
	}



	@Override
	public PaginationResult<UserData> fetchGroupUsers(GroupName groupName,
			int firstResult, int maxResults, UserDataParts... fetchParameters) {
		// Membership is tested with contains on each user's direct groups, so it relies on
		// GroupName's own equality; effective groups are not consulted.
		List<UserData> found = new ArrayList<UserData>();
		for (UserData userData : userDataList)
			if (userData.getDirectGroups().contains(groupName))
				found.add(userData);
		return page(found, firstResult, maxResults);
	}



	@Override
	public void deleteGroup(GroupName groupName, boolean cascade) {
		// Removes only the first group with this name and domain. cascade is ignored, and child
		// groups and user memberships are left as they are.
		Group group = loadGroup(groupName);
				groupsList.remove(group);

	}



	@Override
	public void assignUser(String userId, GroupName group) {
		// The group is not checked against groupsList, so a user may be placed in a group that was
		// never added. The name goes into both the direct and the effective set.
		UserData userData = findUserData(userId);
		if (userData == null)
			throw new UserNotFoundException(userId);
		userData.getDirectGroups().add(group);
		userData.getEffectiveGroups().add(group);
	}



	@Override
	public void unassignUser(String userId, GroupName group) {
		// Removes the name from both sets, mirroring assignUser; an unknown user throws.
		UserData userData = findUserData(userId);
		if (userData == null)
			throw new UserNotFoundException(userId);
		userData.getDirectGroups().remove(group);
		userData.getEffectiveGroups().remove(group);
	}



	public void assignGroup(GroupName group, GroupName parent) {
		
	}



	public void unassignGroup(GroupName group, GroupName parent) {
		
	}



	@Override
	public CountingIterator<String> iterateUsers(String[] domains) {
		// A null or empty domains array means every domain. The ids are copied into a new list up
		// front, so users added or removed later do not show in the iterator.
		List<String> ids = new ArrayList<String>();
		for (UserData userData : userDataList)
			if (domains == null || domains.length == 0 || Arrays.asList(domains).contains(userData.getUser().getDomain()))
				ids.add(userData.getId());
		return new ListCountingIterator(ids);
	}

	/** Serializable, so that it passes through the remote exports. */
	private static class ListCountingIterator implements CountingIterator<String>, java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final List<String> values;
		/**
		 * Index of the next value to return; it starts at 0 and only grows.
		 */
		private int next;

		ListCountingIterator(List<String> values) {
			this.values = values;
		}

		/**
		 * Gives the full size, however far iteration has gone.
		 */
		public int count() { return values.size(); }
		public boolean hasNext() { return next < values.size(); }
		/**
		 * Calling this when hasNext is false throws IndexOutOfBoundsException from get.
		 */
		public String next() { return values.get(next++); }
	}



	public CountingIterator<String> iterateGroups(String[] domains) {
		return null;
	}



	public void importEntity(String id, String importType, String data) {
		
	}



	public String exportEntity(String id, String exportType) {
		return null;
	}

	/**
	 * Matches the entry id, which equals the user's id; userId must not be null, as equals is
	 * called on it.
	 */
	private UserData findUserData(String userId) {
		for (UserData userData : userDataList)
			if (userId.equals(userData.getId()))
				return userData;
		return null;
	}

	/**
	 * Exact, case-sensitive match on the address. Users whose email list is null are skipped, and
	 * the first holder in catalog order wins.
	 */
	private UserData findUserDataByEmail(String email) {
		for (UserData userData : userDataList)
			if (userData.getUser().getEmails() != null)
				for (UserEmail userEmail : userData.getUser().getEmails())
					if (email.equals(userEmail.getAddress()))
						return userData;
		return null;
	}

	@Override
	public UserData loadUserByEmail(String email, String domain, UserDataParts... userParts) {
		UserData userData = findUserDataByEmail(email);
		// Only the first holder of the address is checked against the domain; if that holder lies
		// in another domain the result is null, even if a later user in this domain holds the same
		// address.
		return userData != null && domain.equals(userData.getUser().getDomain()) ? userData : null;
	}

	@Override
	public ChangePasswordResult changePassword(String userId, String oldPassword, String newPassword) {
		// The user's first LoginPasswordCredential decides. The old password is checked before
		// sameness, so a wrong old password gives BAD_CREDENTIAL even when it equals the new one;
		// with stored "a", old "a" and new "a" the result is SAME_PASSWORD. A user with no such
		// credential also gets BAD_CREDENTIAL.
		ChangePasswordResult result = new ChangePasswordResult();
		for (Credential credential : credentialList)
			if (userId.equals(credential.getUserId()) && credential instanceof LoginPasswordCredential) {
				LoginPasswordCredential lpc = (LoginPasswordCredential) credential;
				if (lpc.getPassword() == null || !lpc.getPassword().equals(oldPassword))
					result.setError(ChangePasswordError.BAD_CREDENTIAL);
				else if (oldPassword.equals(newPassword))
					result.setError(ChangePasswordError.SAME_PASSWORD);
				else {
					// The change is made on the shared object, so the user's own credential list
					// sees it too when addCredential put it there.
					lpc.setPassword(newPassword);
					result.setPasswordChanged(true);
				}
				return result;
			}
		result.setError(ChangePasswordError.BAD_CREDENTIAL);
		return result;
	}

	@Override
	public void updateUserData(String userId, UserData userUpdate) {
		// Merges rather than replaces: attributes named in the update overwrite the stored ones,
		// the rest stay, and all other parts of the update are ignored.
		UserData userData = findUserData(userId);
		if (userData == null)
			throw new UserNotFoundException(userId);
		// the update carries the changed attributes (the profile's name and surname), as the catalog on Unity takes them
		userData.getUser().getAttributes().putAll(userUpdate.getUser().getAttributes());
	}

	@Override
	public boolean isEmailExists(String email) {
		return findUserDataByEmail(email) != null;
	}

	@Override
	public boolean addEmail(String userId, String email) {
		// Refuses an unknown user and any address that some user already holds, the same user
		// included, so addresses added this way stay unique across the catalog. The email list is
		// created on first use.
		UserData userData = findUserData(userId);
		if (userData == null || isEmailExists(email))
			return false;
		if (userData.getUser().getEmails() == null)
			userData.getUser().setEmails(new ArrayList<UserEmail>());
		return userData.getUser().getEmails().add(new UserEmail(email));
	}

	@Override
	public boolean removeEmail(String email) {
		// Removes every copy of the address from its first holder only; false when nobody holds
		// it.
		UserData userData = findUserDataByEmail(email);
		return userData != null && userData.getUser().getEmails().removeIf(e -> email.equals(e.getAddress()));
	}

	/** No mail is sent from memory; true when a user holds the address the link would go to. */
	@Override
	public boolean sendEmailConfirmationLink(String email) {
		return isEmailExists(email);
	}

	@Override
	public boolean removeUser(String userId, long revision) {
		// revision is not used; only the user entry is removed, and the result is false when the
		// id is unknown.
		UserData userData = findUserData(userId);
		return userData != null && userDataList.remove(userData);
	}

	@Override
	public RemoveUserResult removeUser(String userId, long revision, String reason) {
		// reason is ignored, and any failed removal is reported as RemoveUserError.UNKNOWN.
		RemoveUserResult result = new RemoveUserResult();
		result.setUserRemovalSheduled(removeUser(userId, revision));
		if (!result.isUserRemovalSheduled())
			result.setError(RemoveUserError.UNKNOWN);
		return result;
	}

	/** The emails of the user; this catalog holds no accounts of outside providers. */
	@Override
	public AccountsInfo fetchAccountInfo(String userId) {
		// Throws UserNotFoundException for an unknown id; a user with no email list yields info
		// holding only its id.
		UserData userData = findUserData(userId);
		if (userData == null)
			throw new UserNotFoundException(userId);
		AccountsInfo info = new AccountsInfo();
		info.setUserCatalogId(userId);
		if (userData.getUser().getEmails() != null)
			for (UserEmail userEmail : userData.getUser().getEmails())
				info.addEmail(userEmail.getAddress());
		return info;
	}

	@Override
	public boolean removeProviderAccounts(String userId, String providerName) {
		// Returns what canRemoveProviderAccount says about freshly built info, which is then
		// discarded; the catalog itself is left unchanged.
		return fetchAccountInfo(userId).canRemoveProviderAccount(providerName);
	}

}
