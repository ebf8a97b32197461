// Stand-in for the maker's user catalog library, which can't be had here: the catalog of users, their groups and credentials.
package pl.edu.sybeto.yadda.service2.user;

import java.util.List;
import java.util.Map;
import java.util.Set;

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

public interface UserCatalog {

	List<String> fetchDomains();

	void assignGroup(GroupName group, GroupName parent) throws GroupNotFoundException, GroupAssigmentException, CrossDomainOperationException;

	void unassignGroup(GroupName group, GroupName parent) throws GroupNotFoundException, CrossDomainOperationException;

	void assignUser(String userId, GroupName group) throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException;

	void unassignUser(String userId, GroupName group) throws UserNotFoundException, GroupNotFoundException, CrossDomainOperationException;

	String addUser(User user) throws UserExistsException, DomainNotSupportedException;

	void updateUser(User user) throws UserNotFoundException;

	void deleteUser(String identifier, String domain) throws UserNotFoundException;

	PaginationResult<UserData> searchUsers(String domain, Set<String> groups, Set<String> roles, Map<String, String> attributes,
			Set<String> flags, int firstResult, int maxResults, UserData.UserDataParts... parts) throws DomainNotSpecifiedException;

	/** The user, or null when there is none. */
	UserData loadUser(String identifier, String domain, UserData.UserDataParts... parts);

	List<UserData> listUsers(List<String> ids, String domain, UserData.UserDataParts... parts) throws DomainNotSpecifiedException;

	Set<String> fetchUserIndentifiers(String userId, String namespace);

	String addCredential(Credential credential) throws InvalidCredentialException, UserNotFoundException;

	String updateCredential(Credential credential) throws CredentialNotFoundException, InvalidCredentialException, UserNotFoundException;

	void deleteCredential(String id) throws CredentialNotFoundException;

	/** The id of the user that the token proves. */
	String verifyToken(SecurityToken token) throws TokenVerificationException;

	String addGroup(Group group) throws GroupExistsException, DomainNotSupportedException;

	/** The group, or null when there is none. */
	Group loadGroup(GroupName group);

	void updateGroup(Group group) throws GroupNotFoundException;

	void deleteGroup(GroupName group, boolean cascade) throws GroupNotFoundException;

	Set<Group> fetchChildGroups(GroupName group) throws GroupNotFoundException;

	PaginationResult<UserData> fetchGroupUsers(GroupName group, int firstResult, int maxResults, UserData.UserDataParts... parts)
			throws GroupNotFoundException;

	/** The user or group with the id as text ("text" export only). */
	String exportEntity(String id, String exportType) throws ExportException;
}
