/*
 * Checks that rendering a publication's collections page fills the Spring model with exactly the
 * expected attribute keys, no more and no fewer. The element is parsed from a BWMETA XML classpath
 * resource once per class, given four parts and kept in static fields. Before each test method,
 * Mockito creates the mocks, injects them into the handler and gives it a real display helper. The
 * render call uses a mocked request with no parameters.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import com.google.common.collect.Sets;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.assertj.core.api.Assertions;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaConverterUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtilsHelper;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

public class PublicationCollectionsPageHandlerTest 
{

	/**
	 * Left unassigned, so Mockito has to create the handler during initMocks; setUp must therefore
	 * run before pageHandler is used.
	 */
	@InjectMocks
	private PublicationCollectionsPageHandler pageHandler;	
	@Mock
	private UserResourceUtils userResourceUtils;
	@Mock
	private ContributorUtilsImpl contributorUtilsImpl;
	@Mock
	private RelatedDisplayUtils relatedDisplayUtils;
	
	private static final String file = "pl/edu/sybeto/synat/portal/web/resources/details/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
	private static YElement yElement;
	private static ElementMetadata elementMetadata;
	private static final  String PART0 = "czesc0";
	private static final  String PART1 = "czesc1";
	private static final  String PART2 = "czesc2";
	private static final  String PART3 = "czesc3";
	
	
	
	@BeforeClass
	public static void setUpBeforeClass() throws FileNotFoundException, IOException {
		yElement = BwmetaConverterUtils.bwmetaToYElement(IOUtils.toString(
				PublicationCollectionsPageHandlerTest.class.getClassLoader().getResourceAsStream(file)));
		elementMetadata = new ElementMetadata("bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e","1.0",yElement);
		elementMetadata.setParts(Sets.newHashSet(PART0,PART1,PART2,PART3));
	}
	
	@BeforeMethod
	public void setUp()
	{
		MockitoAnnotations.initMocks(this);
		// The display helper is not a mock, so it is set through the setter after injection.
		pageHandler.setResourceDisplayUtils(ResourceDisplayUtilsHelper.setup());
	}
	
	@Test
	public void testRender()
	{
		Model model = new ExtendedModelMap();
		HttpServletRequest request = Mockito.mock(HttpServletRequest.class);
		
		pageHandler.render(model, elementMetadata, request, Locale.CANADA);
		Map<String,Object> atributes = model.asMap();
		String[] keys = new String[] {
				"mainMultiLnaguageTitle",
				"collectionsFull",
				"resultPage",
				"resultItemPerPage",
				"itemsTotalCount",
				"pagesCount",
				"mainTitle",
				"mainTitleHtml",
				"mainContributors",
				"resultDirection",
				"resultOrder",
				"isOwner",
				"hasRenderableContent",
				"hasChaptersContent",
				"addToReadAllowed",
				"addToCollectionAllowed",
				"userRoles"
		};
		// containsOnly fails if any listed key is missing or any extra key is present, whatever
		// the order.
		Assertions.assertThat(atributes.keySet()).containsOnly(keys);
	}
}
