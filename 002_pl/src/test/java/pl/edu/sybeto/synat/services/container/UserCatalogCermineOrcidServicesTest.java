/*
 * Integration tests against the shared container: each test gets a service client from the
 * container's registry by service id and checks one behaviour end to end. The user catalog test
 * stores a user, a login/password credential and a group membership, then checks token
 * verification, the group listing and a domain search. The content editor test sets resource roles
 * through the Java interface and reads them back over HTTP HEAD. The Cermine tests parse a
 * generated PDF and a single reference string. The ORCID tests import a profile dump from a
 * temporary file and fetch a profile from a local HTTP server on port 7401.
 */
package pl.edu.sybeto.synat.services.container;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential.STATUS;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.token.LoginPasswordToken;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.services.authors.orcid.AuthorOrcidService;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.cermine.transform.CermineTransformer;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import standins.orcid.OrcidApiStandIn;

/**
 * The user catalog, content editor, Cermine and ORCID services of the shared container, each called through the
 * client that the registry gives for its id.
 */
public class UserCatalogCermineOrcidServicesTest {

	/**
	 * Set by findRegistry before the first test; every service lookup goes through it.
	 */
	private ServiceRegistryFacadeImpl registry;

	/**
	 * Runs once for the class, so all tests use the same registry of the shared container.
	 */
	@BeforeClass
	public void findRegistry() {
		registry = SharedContainer.registry();
	}

	/**
	 * Looks the service up by its registry id and unwraps the client of the requested type; the id
	 * must match the one the container registers, such as "UserCatalog" or "content-editor".
	 */
	private <T extends Service> T service(String serviceId, Class<T> type) {
		return registry.getService(serviceId, type).getService();
	}

	@Test
	public void userCatalogKeepsUsersGroupsAndCredentials() {
		UserCatalog catalog = service("UserCatalog", UserCatalog.class);
		User user = new User();
		user.setDomain("test-domain");
		user.setIdentifiers(Collections.singleton("jan@example.org"));
		// addUser returns the id the catalog assigns; the credential and the group assignment are
		// keyed by that id, so they must come after this call.
		String userId = catalog.addUser(user);
		catalog.addCredential(new LoginPasswordCredential(userId, "secret", 0, STATUS.ACTIVE));
		GroupName group = new GroupName();
		group.setDomain("test-domain");
		group.setName("editors");
		catalog.assignUser(userId, group);

		LoginPasswordToken token = new LoginPasswordToken();
		token.setLogin("jan@example.org");
		token.setPassword("secret");
		token.setDomain("test-domain");
		// The token carries the user's identifier as login, together with the credential's
		// password and the domain; verification must return the id that addUser gave.
		assertEquals(catalog.verifyToken(token), userId);
		assertEquals(catalog.fetchGroupUsers(group, 0, 10).getResults().get(0).getId(), userId);
		// Searches by domain with the other filters null, page 0 of size 10; a total of 1 holds
		// only if no other user exists in test-domain.
		assertEquals(catalog.searchUsers("test-domain", null, null, null, null, 0, 10).getTotalCount(), 1);
		// the first administrator of the console
		assertTrue(catalog.loadUser("admin", "synat").getUser().getRoles().contains("ROLE_USER_ADMIN"));
	}

	@Test
	public void contentEditorGivesRightsOfRolesItKeepsThroughItsRestFace() {
		ContentEditor editor = service("content-editor", ContentEditor.class);
		// Grants one user the AUTHOR role on the resource; both the role lookup and the REST check
		// below read these roles.
		editor.changeResourceUserRoles("bwmeta1.element.editor-test", Arrays.asList(new ResourceUserRole("anna", RoleInResource.AUTHOR)));
		// {user} is a URI template variable that headForHeaders fills from its vararg, so one URL
		// serves both checks.
		String url = SharedContainer.url() + "content-editor/{user}/bwmeta1.element.editor-test";

		assertEquals(editor.findUsersWithRole("bwmeta1.element.editor-test", RoleInResource.AUTHOR), Arrays.asList("anna"));
		// HEAD answers 200 for a user with a role (an error status throws)
		new RestTemplate().headForHeaders(url, "anna");
		// A user with no role on the resource must get 403; any 2xx answer reaches the
		// AssertionError instead.
		try {
			new RestTemplate().headForHeaders(url, "piotr");
			throw new AssertionError("a user without a role has rights");
		} catch (HttpClientErrorException e) {
			assertEquals(e.getStatusCode(), HttpStatus.FORBIDDEN);
		}
	}

	@Test
	public void cermineReadsTitleAuthorsAbstractAndReferencesOfPdf() throws Exception {
		// Each argument becomes one text line of a single-page PDF, top to bottom: the title, the
		// author line, the abstract heading and text, a section heading, the references heading
		// and one reference.
		byte[] pdf = pdf("On Counting Storks", "Jan Kowalski, Anna Nowak", "Abstract", "Storks are counted in spring.",
				"1 Introduction", "References", "[1] Nowak A.: Birds. Journal of Birds 3(2), 10-20 (2001)");

		List<YExportable> result = service("CermineTransformerService", CermineTransformer.class).transform(new ByteArrayInputStream(pdf));

		// The article element is taken as the last item of the output; two contributors come from
		// the comma-separated author line, and one relation comes from the single reference.
		YElement article = (YElement) result.get(result.size() - 1);
		assertEquals(article.getOneName().getText(), "On Counting Storks");
		assertEquals(article.getContributors().size(), 2);
		assertEquals(article.getDescriptions().get(0).getText(), "Storks are counted in spring.");
		assertEquals(article.getRelations().size(), 1);
	}

	@Test
	public void cermineParsesReference() {
		// Parses one free-text citation into a BibEntry; the two comma-separated authors must
		// become two values of the author field.
		BibEntry entry = service("CermineTransformerService", CermineTransformer.class)
				.parseReference("Nowak A., Kowalski J.: Birds. Journal of Birds 3(2), 10-20 (2001)");

		assertEquals(entry.getFirstFieldValue("year"), "2001");
		assertEquals(entry.getFields().get("author").size(), 2);
	}

	@Test
	public void orcidImportsProfilesAndFindsAuthorBySurname() throws Exception {
		// The dump is written to a temporary file that is deleted when the JVM exits; the import
		// reads it by URI.
		File dump = File.createTempFile("orcid-profiles", ".xml");
		dump.deleteOnExit();
		Files.write(dump.toPath(), ("<orcid-profiles xmlns=\"http://www.orcid.org/ns/orcid\"><orcid-profile>"
				+ "<orcid-identifier><path>0000-0002-1825-0097</path></orcid-identifier>"
				+ "<orcid-bio><personal-details><given-names>Maria</given-names><family-name>Wierzbicka</family-name></personal-details></orcid-bio>"
				+ "</orcid-profile></orcid-profiles>").getBytes(StandardCharsets.UTF_8));
		AuthorOrcidService orcid = service("authors-orcid-service", AuthorOrcidService.class);

		// The surname query below can only find the profile after this import, so the order of
		// these calls matters.
		orcid.importOrcidProfiles(dump.toURI());
		OrcidAuthorQuery query = new OrcidAuthorQuery();
		query.setSurname("Wierzbicka");
		Page<OrcidAuthor> page = orcid.fetchAuthors(query);

		assertEquals(page.getResult().iterator().next().getId(), "0000-0002-1825-0097");
	}

	@Test
	public void orcidReadsAuthorFromPublicApi() throws Exception {
		// Starts an HTTP server on local port 7401; the finally block stops it even when an
		// assertion fails.
		OrcidApiStandIn api = new OrcidApiStandIn(7401);
		api.start();
		try {
			// The PUT stores a profile under its id on the local server, and the service then
			// fetches it by that same id.
			HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:7401/0000-0001-5109-3700/orcid-profile").openConnection();
			put.setRequestMethod("PUT");
			put.setDoOutput(true);
			put.getOutputStream().write(("<orcid-message xmlns=\"http://www.orcid.org/ns/orcid\"><orcid-profile>"
					+ "<orcid-identifier><path>0000-0001-5109-3700</path></orcid-identifier><orcid-bio><personal-details>"
					+ "<given-names>Jan</given-names><family-name>Lis</family-name></personal-details></orcid-bio>"
					+ "</orcid-profile></orcid-message>").getBytes(StandardCharsets.UTF_8));
			// getResponseCode sends the request and waits for the answer; 201 means the profile
			// was created.
			assertEquals(put.getResponseCode(), HttpURLConnection.HTTP_CREATED);

			// The expected surname is the family-name from the PUT body above.
			OrcidAuthor author = service("authors-orcid-service", AuthorOrcidService.class).fetchAuthorFromRemoteService("0000-0001-5109-3700");

			assertEquals(author.getSurname(), "Lis");
		} finally {
			api.stop();
		}
	}

	/**
	 * Builds a one-page PDF in memory: text starts at (50, 700) in Helvetica 11, and each line
	 * moves 20 points down, so the seventh line sits at y = 580. The content stream closes before
	 * save, and the document and the buffer both close on exit.
	 */
	private static byte[] pdf(String... lines) throws Exception {
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 11);
				content.newLineAtOffset(50, 700);
				for (String line : lines) {
					content.showText(line);
					content.newLineAtOffset(0, -20);
				}
				content.endText();
			}
			document.save(out);
			return out.toByteArray();
		}
	}
}
