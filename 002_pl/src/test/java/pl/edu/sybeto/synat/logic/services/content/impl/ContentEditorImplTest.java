/*
 * Tests ContentEditorImpl.getContentMetadata on a resource res whose metadata holds one PDF
 * content file, with the roles manager, the document and the repository mocked. With the AUTHOR
 * role, the METS built from the element is marshalled with JAXB and must name the file and its
 * MIME type. With a null role, a NoPrivilegeException is expected.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Collections;

import javax.xml.bind.JAXBContext;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.user.ResourceRolesManager;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.content.NoPrivilegeException;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ContentEditorImplTest {

	// Builds an editor for resource res on which user holds the given role. A null role gives a
	// role entry with no role set.
	private ContentEditorImpl editorOfResourceWithRole(RoleInResource role) {
		ResourceUserRole userRole = new ResourceUserRole();
		userRole.setUserId("user");
		userRole.setRole(role);
		ResourceRolesManager rolesManager = mock(ResourceRolesManager.class);
		when(rolesManager.findAllUserRoles("res")).thenReturn(Collections.singletonList(userRole));
		// One content file, file1, of type application/pdf with an empty list. Its id and type are
		// what the METS check looks for.
		YElement element = new YElement("res").addContent(new YContentFile("file1", "full-text", "application/pdf",
				Collections.<String> emptyList()));
		Document document = mock(Document.class);
		when(document.getMetadata()).thenReturn(element);
		DocumentRepository repository = mock(DocumentRepository.class);
		when(repository.fetchDocument("res")).thenReturn(document);
		ContentEditorImpl editor = new ContentEditorImpl();
		editor.setResourceRolesManager(rolesManager);
		editor.setDocumentRepository(repository);
		editor.setTransformer(new YElementToMetsTransformerImpl());
		return editor;
	}

	@Test
	public void shouldDescribeTheFilesOfTheResourceInMets() throws Exception {
		Mets mets = editorOfResourceWithRole(RoleInResource.AUTHOR).getContentMetadata("user", "res");

		StringWriter xml = new StringWriter();
		// Marshals the METS to XML so the attributes can be checked as written. The XML is also
		// passed as the failure message, so a mismatch shows the whole document.
		JAXBContext.newInstance(Mets.class).createMarshaller().marshal(mets, xml);
		assertTrue(xml.toString().contains("MIMETYPE=\"application/pdf\""), xml.toString());
		assertTrue(xml.toString().contains("xlink:href=\"file1\""), xml.toString());
	}

	@Test(expectedExceptions = NoPrivilegeException.class)
	public void shouldRefuseAUserWithoutAnEditingRole() {
		// The user has a role entry, but its role is null, and the editor is expected to refuse
		// that.
		editorOfResourceWithRole(null).getContentMetadata("user", "res");
	}
}
