/*
 * Implements QuavazaUserCatalog by forwarding every call unchanged to the UserCatalog supplied
 * through setUserCatalog. Arguments, return values and checked exceptions pass through as they
 * are, and this class adds no caching, checks or state of its own. Any method called before
 * setUserCatalog throws NullPointerException on the null field.
 */
package eu.quavaza.service.usercatalog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.yadda.common.pagination.PaginationResult;
import pl.edu.sybeto.yadda.service2.user.UserCatalog;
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

public class QuavazaUserCatalogImpl implements QuavazaUserCatalog{
	/**
	 * The single delegate; it is set only through setUserCatalog and read by every other method.
	 */
	private UserCatalog userCatalog;

	public void setUserCatalog(UserCatalog userCatalog) {
		this.userCatalog = userCatalog;
	}
	
	public List<String> fetchDomains() {
		return userCatalog.fetchDomains();
	}
		
	/**
	 * Group and parent are passed in that order; any group, assignment or cross-domain exception
	 * comes from the delegate.
	 */
	public void assignGroup(GroupName group, GroupName parent) throws GroupNotFoundException, GroupAssigmentException, CrossDomainOperationException {
		userCatalog.assignGroup(group, parent);
	}
	
	public void assignUser(String userId, GroupName group) throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException {
		userCatalog.assignUser(userId, group);
	}

	/**
	 * Returns whatever identifier string the delegate returns for the new user.
	 */
	public String addUser(User user) throws UserExistsException, DomainNotSupportedException {
		return userCatalog.addUser(user);
	}
	
	public void updateUser(User user) throws UserNotFoundException {
		userCatalog.updateUser(user);
	}
	
	public void deleteUser(String identifier, String domain) throws UserNotFoundException {
		userCatalog.deleteUser(identifier, domain);	
	}
	
	/**
	 * firstResult and maxResults go straight to the delegate, so paging bounds and their checks
	 * are the delegate's. fetchParameters is forwarded as an array, which is empty when the caller
	 * lists no parts.
	 */
	public PaginationResult<UserData> searchUsers(String domain, Set<String> groups, Set<String> roles, 
			Map<String, String> attributes, Set<String> flags, int firstResult, int maxResults, UserData.UserDataParts... fetchParameters) throws DomainNotSpecifiedException  {
		return userCatalog.searchUsers(domain, groups, roles, attributes, flags, firstResult, maxResults, fetchParameters);
	}
	
	/**
	 * Declares no checked exceptions, so a missing user surfaces however the delegate reports it.
	 */
	public UserData loadUser(String identifier, String domain, UserData.UserDataParts... fetchParameters) {
		return userCatalog.loadUser(identifier, domain, fetchParameters);
	}
	
	/**
	 * The id list and domain are passed on as given, so the result order and handling of unknown
	 * ids are the delegate's.
	 */
	public List<UserData> listUsers(List<String> ids, String domain, UserData.UserDataParts... fetchParameters) throws DomainNotSpecifiedException {
		return userCatalog.listUsers(ids, domain, fetchParameters);
	}
	
	public Set<String> fetchUserIndentifiers(String userId, String namespace) {
		return userCatalog.fetchUserIndentifiers(userId, namespace);
	}
	
	public String addCredential(Credential credential) throws InvalidCredentialException, UserNotFoundException {
		return userCatalog.addCredential(credential);
	}
	
	public void deleteCredential(String id) throws CredentialNotFoundException {
		userCatalog.deleteCredential(id);
	}
	
	/**
	 * Returns the delegate's string result as is.
	 */
	public String updateCredential(Credential credential) throws CredentialNotFoundException, InvalidCredentialException, UserNotFoundException {
		return userCatalog.updateCredential(credential);

	}
	
	/**
	 * A failed verification arrives as TokenVerificationException thrown by the delegate.
	 */
	public String verifyToken(SecurityToken token) throws TokenVerificationException {
		return userCatalog.verifyToken(token);
	}
	
	
	public String addGroup(Group group) throws GroupExistsException, DomainNotSupportedException {
		return userCatalog.addGroup(group);
	}

	public Group loadGroup(GroupName group) {
		return userCatalog.loadGroup(group);
	}
	
	public Set<Group> fetchChildGroups(GroupName groupName) throws GroupNotFoundException {
		return userCatalog.fetchChildGroups(groupName);
	}

	/**
	 * Uses the same paging and fetchParameters pass-through as searchUsers, scoped to one group.
	 */
	public PaginationResult<UserData> fetchGroupUsers(GroupName groupName, int firstResult, int maxResults, UserData.UserDataParts... fetchParameters) throws GroupNotFoundException {
		return userCatalog.fetchGroupUsers(groupName, firstResult, maxResults, fetchParameters);
	}

	public void updateGroup(Group group) throws GroupNotFoundException {
		userCatalog.updateGroup(group);
	}
	
	/**
	 * The cascade flag is forwarded unchanged; this class does no cascading itself.
	 */
	public void deleteGroup(GroupName groupName, boolean cascade) throws GroupNotFoundException {
		userCatalog.deleteGroup(groupName, cascade);	
	}
	
	
	public void unassignGroup(GroupName group, GroupName parent) throws GroupNotFoundException, CrossDomainOperationException {
		userCatalog.unassignGroup(group, parent);
	}
		
	public void unassignUser(String userId, GroupName group) throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException {
		userCatalog.unassignUser(userId, group);
	}
	
	
	/**
	 * exportType is forwarded as a plain string; this class does not validate it.
	 */
	public String exportEntity(String id, String exportType) throws ExportException  {
		return userCatalog.exportEntity(id, exportType);
	}
	
}
