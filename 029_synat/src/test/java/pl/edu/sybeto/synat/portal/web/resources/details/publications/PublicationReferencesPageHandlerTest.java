/*
 * Builds an article with 23 reference relations, renders page 3 through
 * PublicationReferencesPageHandler, and checks the references and paging values in the model. The
 * display utilities are a spy over ResourceDisplayUtilsImpl: the name helpers are stubbed, while
 * repository lookups go to a mocked RepositoryFacade. The request goes to render and is also bound
 * to RequestContextHolder, which clearRequest resets after each method.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtilsImpl;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/** The references tab of a publication: the requested page of its references, stored ones from the repository. */
public class PublicationReferencesPageHandlerTest {

	@AfterMethod
	public void clearRequest() {
		// The holder is thread-bound; resetting keeps this request from reaching later tests.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void showsRequestedPageOfReferences() {
		YElement element = new YElement("bwmeta1.element.article");
		for (int i = 0; i < 23; i++) {
			// Index 20 points to a stored element and 21 to one the repository cannot find; the
			// rest carry no id, and each has the text "Ref i".
			YRelation relation = new YRelation("reference-to", i == 20 ? new YId("bwmeta1", "bwmeta1.element.stored") : i == 21 ? new YId("bwmeta1", "bwmeta1.element.gone") : null);
			element.addRelation(relation.addAttribute("reference-text", "Ref " + i));
		}
		RepositoryFacade repository = mock(RepositoryFacade.class);
		when(repository.fetchElementMetadata("bwmeta1.element.stored")).thenReturn(
				new ElementMetadata("bwmeta1.element.stored", "1", new YElement("bwmeta1.element.stored").addName(new YName("Stored"))));
		// The not-found reference is expected to stay in the list, named by its text "Ref 21".
		when(repository.fetchElementMetadata("bwmeta1.element.gone")).thenThrow(new NotFoundException("bwmeta1.element.gone"));
		ResourceDisplayUtilsImpl displayUtils = spy(new ResourceDisplayUtilsImpl());
		displayUtils.setRepositoryFacade(repository);
		// On a spy, doReturn().when() stubs without calling the real method during stubbing.
		doReturn("Article").when(displayUtils).preparePlainName(any(YElement.class));
		doReturn("Article").when(displayUtils).prepareName(any(YElement.class));
		doReturn(Collections.emptyList()).when(displayUtils).prepareName(any(YElement.class), any(Locale.class));
		PublicationReferencesPageHandler handler = new PublicationReferencesPageHandler();
		handler.setResourceDisplayUtils(displayUtils);
		handler.setUserResourceUtils(mock(UserResourceUtils.class));
		handler.setContributorUtilsImpl(mock(ContributorUtilsImpl.class));
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The asserted counts fit ten per page: 23 references give 3 pages, and page 3 holds
		// indexes 20, 21 and 22.
		request.addParameter("resultPage", "3");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		ExtendedModelMap model = new ExtendedModelMap();

		assertEquals(handler.render(model, new ElementMetadata(element.getId(), "1", element), request, Locale.ENGLISH), "/resource/common/references");

		@SuppressWarnings("unchecked")
		List<PublicationData> references = (List<PublicationData>) model.get("referencesFull");
		assertEquals(references.size(), 3);
		// The stored reference takes its id, and the name "Stored", from the fetched element
		// instead of its text "Ref 20".
		assertEquals(references.get(0).getId(), "bwmeta1.element.stored");
		assertEquals(references.get(0).getName(), "Stored");
		// Both the missing reference (21) and the one with no id (22) fall back to their reference
		// text.
		assertEquals(references.get(1).getName(), "Ref 21");
		assertEquals(references.get(2).getName(), "Ref 22");
		assertEquals(model.get("pagesCount"), 3);
		assertEquals(model.get("itemsTotalCount"), 23);
	}
}
