/*
 * Guards reading and writing of a repository document's content with per-resource roles. Each
 * public read or write first calls verifyAccessRight, then loads the document through getDocument.
 * From there, metadata is turned into METS by the transformer, file bytes are fetched by
 * contentReader, and uploads are stored by contentWriter. A user has access only when the roles
 * manager gives them AUTHOR, CREATOR or EDITOR_OCR on the resource. The role lookup and change
 * methods delegate to the manager with no access check.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.io.InputStream;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.user.ResourceRolesManager;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRoleUtil;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.content.ContentDoesNotExistException;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.content.NoPrivilegeException;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

public class ContentEditorImpl extends ServiceBase implements ContentEditor {

	private DocumentRepository documentRepository;

	private ResourceRolesManager resourceRolesManager;

	private ContentReader contentReader;

	private ContentWriter contentWriter;

	private YElementToMetsTransformer transformer;

	public ContentEditorImpl() {
		super("content-editor", "1.0.0");
	}



	public void setResourceRolesManager(ResourceRolesManager resourceRolesManager) {
		this.resourceRolesManager = resourceRolesManager;
	}

	public void setContentReader(ContentReader contentReader) {
		this.contentReader = contentReader;
	}

	public void setContentWriter(ContentWriter contentWriter) {
		this.contentWriter = contentWriter;
	}

	public void setTransformer(YElementToMetsTransformer transformer) {
		this.transformer = transformer;
	}

	/**
	 * Export needs both access rights and at least one file the transformer accepts; a null
	 * element is rejected before its id is read.
	 */
	public boolean canBeExported(String userId, YElement element) {
		if (element == null) {
			return false;
		}

		String resourceId = element.getId();

		// The access check runs first, so the file check is skipped for users without rights.
		return hasAccessRights(userId, resourceId) && transformer.hasAcceptableFiles(element);
	}

	@Override
	public void saveContent(String userId, String resourceId, InputStream inputStream, String contentFormat) {
		// The access check comes before the document lookup, so a user with no rights gets
		// NoPrivilegeException even when the resource does not exist.
		verifyAccessRight(userId, resourceId);

		writeContent(resourceId, inputStream, contentFormat);
	}

	private Document getDocument(String resourceId) {
		NativeDocument document = documentRepository.fetchDocument(resourceId);

		// A null result also fails instanceof, so a missing document and a NativeDocument that is
		// not a Document both become ContentDoesNotExistException.
		if (document instanceof Document) {
			return (Document) document;
		} 

		throw new ContentDoesNotExistException(resourceId);
	}

	private void writeContent(String resourceId, InputStream inputStream, String contentFormat) {
		Document document = getDocument(resourceId);

		contentWriter.writeContent(document, inputStream, contentFormat);
	}

	@Override
	public Mets getContentMetadata(String userId, String resourceId) {
		verifyAccessRight(userId, resourceId);

		return createMets(resourceId);
	}

	private Mets createMets(String resourceId) {
		// The metadata is cast to YElement without a check; metadata of any other type throws
		// ClassCastException.
		YElement element = (YElement) getDocument(resourceId).getMetadata();
		return transformer.transform(element);
	}

	@Override
	public ElementContent readContent(String userId, String resourceId, String contentId) {
		verifyAccessRight(userId, resourceId);

		YElement element = (YElement) getDocument(resourceId).getMetadata();

		// The lookup of contentId within the element and the fetch of its bytes are delegated
		// entirely to contentReader.
		return contentReader.readContentFromRecord(contentId, element);
	}

	@Override
	public boolean hasAccessRights(String userId, String resourceId) {
		// A new helper is built on each call around the shared roles manager.
		ResourceUserRoleUtil resourceUserRoleUtil = new ResourceUserRoleUtil(resourceRolesManager);

		// Holding any one of the three roles is enough for access.
		return resourceUserRoleUtil.hasAnyRole(resourceId, userId,
				RoleInResource.AUTHOR, RoleInResource.CREATOR, RoleInResource.EDITOR_OCR);
	}

	private void verifyAccessRight(String userId, String itemId) {
		if (hasAccessRights(userId, itemId) == false) {
			// The braces in the message are filled in order with userId and itemId.
			throw new NoPrivilegeException("User {} doesn't have privileges to resource {}", userId, itemId);
		}
	}

	@Override
	public List<ResourceUserRole> findAllUserRoles(String resourceId) {
		return resourceRolesManager.findAllUserRoles(resourceId);
	}

	/**
	 * Unlike the content methods, no access check is made here.
	 */
	public List<String> findUsersWithRole(String resourceId, RoleInResource role) {
		return resourceRolesManager.findUsersWithRole(resourceId, role);
	}

	public void changeResourceUserRoles(String resourceId, List<ResourceUserRole> usersRoles) {
		resourceRolesManager.changeResourceUserRoles(resourceId, usersRoles);


	}

	@Required
    public void setDocumentRepository(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }
}
