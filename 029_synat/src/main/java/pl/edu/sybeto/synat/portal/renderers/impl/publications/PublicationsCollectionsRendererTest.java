/*
 * Tests PublicationsCollectionsRenderer on an element parsed from a classpath BWMeta XML file that
 * is given four part identifiers. Setup runs once, stores the parsed element and a configured
 * renderer in static fields, and both tests reuse them. testRender calls render with a fresh model
 * and an unstubbed mock request, then checks that exactly eleven named attributes appear.
 * testAfterPropertiesSet passes as long as the initialization hook throws nothing.
 */
package pl.edu.sybeto.synat.portal.renderers.impl.publications;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.impl.RendererUtilsHelper;

/**
 * Test for collections renderer
 *
 */
public class PublicationsCollectionsRendererTest {

	private static PublicationsCollectionsRenderer renderer;
	
	/**
	 * Same fixture resource as the other publication renderer tests, resolved from the classpath
	 * root.
	 */
	private static final String file = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
	
	private static YElement yElement;

	private static ElementMetadata elementMetadata;
	
	/**
	 * Four distinct values, so the HashSet built in setup holds four parts.
	 */
	private static final String PART0 = "czesc0";
	private static final String PART1 = "czesc1";
	private static final String PART2 = "czesc2";
	private static final String PART3 = "czesc3";
	
	@BeforeClass
	public static void setUpBeforeClass() throws FileNotFoundException, IOException {
		yElement = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(PublicationsCollectionsRendererTest.class.getClassLoader().getResourceAsStream(file)));
		// The identifier string repeats the resource file name. The YElement is the one parsed
		// just above.
		elementMetadata = new ElementMetadata("bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e", "1.0", yElement);
		Set<String> parts = new HashSet<String>();
		parts.add(PART0);
		parts.add(PART1);
		parts.add(PART2);
		parts.add(PART3);
		// Gives the element parts before rendering, so the collections listing has items to page
		// over.
		elementMetadata.setParts(parts);
		renderer = new PublicationsCollectionsRenderer();
		// Render uses these utilities, so they are set here before any test runs.
		renderer.setRendererUtils(RendererUtilsHelper.setup());
	}
	
	@Test
	public void testRender() {
		Model model = new ExtendedModelMap();
		// The mock request is unstubbed, so every parameter it is asked for comes back null.
		renderer.render(model, elementMetadata, Mockito.mock(HttpServletRequest.class), Locale.CANADA);
		Map<String, Object> atributes = model.asMap();
		// TestNG's Assert takes the actual value first and the expected value second.
		Assert.assertEquals(atributes.size(), 11);
		String[] keys = {"collectionsFull", "resultPage", "resultItemPerPage", "itemsTotalCount", "pagesCount", "mainTitle", "mainTitleHtml", "mainContributors", "resultDirection", "resultOrder", "isOwner"};
		// The key set must match exactly: the paging attributes, the collection list and the
		// shared title and ownership attributes.
		Assert.assertEquals(atributes.keySet(), new HashSet(Arrays.asList(keys)));
	}
	
	@Test
	public void testAfterPropertiesSet() {
		// No assertion: the test fails only if afterPropertiesSet throws with the dependencies set
		// so far.
		renderer.afterPropertiesSet();
	}

}
