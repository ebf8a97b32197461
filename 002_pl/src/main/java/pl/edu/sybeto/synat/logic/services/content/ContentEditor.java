package pl.edu.sybeto.synat.logic.services.content;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

/**
 * Reads and writes the contents (files) of resources for the users who have a role in them. The
 * calls of a user without the role throw {@link NoPrivilegeException}; those about a resource that
 * does not exist throw {@link ContentDoesNotExistException}.
 */
public interface ContentEditor extends Service {

	String SERVICE_VERSION = "1.0.0";

	/** Whether the user may edit the element and it has files the editor handles. */
	boolean canBeExported(String userId, YElement element);

	/** Writes the content (of the given format) into the resource. */
	void saveContent(String userId, String resourceId, InputStream inputStream, String contentFormat);

	/** METS description of the resource's files and metadata. */
	Mets getContentMetadata(String userId, String resourceId);

	ElementContent readContent(String userId, String resourceId, String contentId);

	boolean hasAccessRights(String userId, String resourceId);

	/**
	 * One entry per user role in the resource, the same shape changeResourceUserRoles takes.
	 */
	List<ResourceUserRole> findAllUserRoles(String resourceId);

	List<String> findUsersWithRole(String resourceId, RoleInResource role);

	/** Replaces the roles of users in the resource. */
	void changeResourceUserRoles(String resourceId, List<ResourceUserRole> usersRoles);
}
