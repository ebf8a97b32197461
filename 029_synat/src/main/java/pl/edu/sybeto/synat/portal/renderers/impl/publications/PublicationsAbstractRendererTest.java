/*
 * Tests the rendering shared by publication tabs through an anonymous subclass of
 * GeneralAbstractRenderer. The class-level setup runs once before both tests: it parses a
 * classpath BWMeta XML into a YElement, wraps it in ElementMetadata and gives the renderer its
 * utilities. The tests then share the static renderer and element: one checks that the overridden
 * isApplicable throws, and the other checks the exact set of model attributes that render fills
 * in.
 */
package pl.edu.sybeto.synat.portal.renderers.impl.publications;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.mockito.Mockito;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.ui.Model;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.impl.GeneralAbstractRenderer;
import pl.edu.sybeto.synat.portal.renderers.impl.RendererUtilsHelper;

/**
 * Test for abstract renderer 
 *
 */
public class PublicationsAbstractRendererTest {

	/**
	 * Resolved through the class loader, so the path is relative to the classpath root and has no
	 * leading slash.
	 */
	private static final String path = "pl/edu/sybeto/synat/portal/renderers/impl/bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e.xml";
	
	private static GeneralAbstractRenderer renderer;
	
	static ElementMetadata element;
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// The anonymous subclass only overrides isApplicable, so render runs the base-class logic
		// under test.
		renderer = new GeneralAbstractRenderer() {
			@Override
			public boolean isApplicable(ElementMetadata element, String tabType) {
				// testIsApplicable compares this exact message, so changing the text breaks that
				// test.
				throw new NotImplementedException("Should not be implemented");
			}
		};
		
		// If the resource is missing, getResourceAsStream returns null and setup fails, so TestNG
		// skips both tests.
		YElement yElement = BwmetaIndexUtils.bwmetaToYElement(IOUtils.toString(PublicationsAbstractRendererTest.class.getClassLoader().getResourceAsStream(path)));
		element = new ElementMetadata("bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e", "1.0", yElement);
		
		// Render depends on these utilities, so they must be set before any test calls it.
		renderer.setRendererUtils(RendererUtilsHelper.setup());
	}

	@Test
	public void testIsApplicable() {
		try {
			renderer.isApplicable(element, "");
			// Reached only when isApplicable returns normally, which turns that case into a
			// failure.
			Assert.fail();
		} catch(NotImplementedException e) {
			AssertJUnit.assertEquals("Should not be implemented", e.getMessage());
		}
	}
	
	@Test
	public void testRender() {
		Model model = new ExtendedModelMap();		
		// The unstubbed Mockito request answers every call with null, false or zero.
		renderer.render(model, element, Mockito.mock(HttpServletRequest.class), Locale.CANADA);
		Map<String, Object> atributes = model.asMap();
		Assert.assertEquals(atributes.size(), 4);
		String[] keys = {"mainTitle", "mainTitleHtml", "mainContributors", "isOwner"};
		// Set equality also catches any extra or misspelled attribute, beyond the size check
		// above.
		Assert.assertEquals(atributes.keySet(), new HashSet(Arrays.asList(keys)));
	}
	
}
