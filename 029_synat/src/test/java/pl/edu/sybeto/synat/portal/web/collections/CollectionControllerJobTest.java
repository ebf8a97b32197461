/*
 * Builds CollectionController over a real CollectionDetailServiceImpl and checks the model of the
 * editors tab. The detail service takes the collection from a mocked CollectionService, people
 * from UserBussinesPersonDirectoryService over a mocked user service, and thumbnails from
 * SimpleThumbnailServiceImpl over a mocked repository. A fresh set is made before each test, so
 * stubbed collections do not carry over.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.collection.impl.CollectionDetailServiceImpl;
import pl.edu.sybeto.synat.portal.services.person.impl.UserBussinesPersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.thumbnail.SimpleThumbnailServiceImpl;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/** The editors tab of a collection page (/collection/{id}/tab/cEditors). */
public class CollectionControllerJobTest {

	private CollectionController controller;

	private CollectionService collections;

	@BeforeMethod
	public void setUp() {
		collections = mock(CollectionService.class);
		UserBusinessService users = mock(UserBusinessService.class);
		// Only u1 has brief data; the mock returns null for any other id.
		BriefUserData anna = new BriefUserData("u1", "Anna", "Nowak");
		anna.setName("Anna Nowak");
		when(users.getBriefUserData("u1")).thenReturn(anna);
		UserBussinesPersonDirectoryService people = new UserBussinesPersonDirectoryService();
		people.setUserBusinessService(users);
		SimpleThumbnailServiceImpl thumbnails = new SimpleThumbnailServiceImpl();
		thumbnails.setRepositoryFacade(mock(RepositoryFacade.class));
		CollectionDetailServiceImpl details = new CollectionDetailServiceImpl();
		details.setCollectionService(collections);
		details.setPersonDirectoryService(people);
		details.setThumbnailService(thumbnails);
		controller = new CollectionController();
		controller.setCollectionsContentService(details);
		controller.setUserResourceUtils(mock(UserResourceUtils.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showsEachKnownEditorOnce() {
		CollectionData collection = new CollectionData("c1", "Maps");
		// u1 is added in two roles, and "gone" has no user data. The expected list holds one
		// entry, Anna, so a user in several roles is listed once and an id without data is left
		// out.
		collection.addUser("u1", CollectionRole.CREATOR);
		collection.addUser("u1", CollectionRole.EDITOR);
		collection.addUser("gone", CollectionRole.EDITOR);
		when(collections.fetchCollection("c1")).thenReturn(collection);
		ExtendedModelMap model = new ExtendedModelMap();

		// The handler returns the view name and fills "editors" and "mainTitle" in the model.
		assertEquals(controller.showCEditors("c1", model, new MockHttpServletRequest(), null), "/resource/collection/editors");

		List<ElementWithThumbnail<PersonData>> editors = (List<ElementWithThumbnail<PersonData>>) model.get("editors");
		assertEquals(editors.size(), 1);
		assertEquals(editors.get(0).getData().getName(), "Anna Nowak");
		// The avatar URL is built from the user id alone, although the repository is a mock: u1
		// gives "/user/u1/avatar.jpg".
		assertEquals(editors.get(0).getThumbnailUrl(), "/user/u1/avatar.jpg");
		assertEquals(model.get("mainTitle"), "Maps");
	}

	/**
	 * "none" is not stubbed, so fetchCollection returns null, and the controller must turn that
	 * into NotFoundException.
	 */
	@Test(expectedExceptions = NotFoundException.class)
	public void failsForAnUnknownCollection() {
		controller.showCEditors("none", new ExtendedModelMap(), new MockHttpServletRequest(), null);
	}
}
