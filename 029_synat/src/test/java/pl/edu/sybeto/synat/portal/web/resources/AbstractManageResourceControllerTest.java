/*
 * Calls the form-setup methods of AbstractManageResourceController on a fresh ResourceData and
 * checks the single Polish title and keyword set they produce. MockLanguageService supplies the
 * languages, and the English locale is why the language name reads "Polish".
 */
package pl.edu.sybeto.synat.portal.web.resources;

import static org.testng.Assert.assertEquals;

import java.util.Locale;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.services.impl.MockLanguageService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;

/** The add-resource form starts with a blank Polish title and one keyword set per title language, named in the user's locale. */
public class AbstractManageResourceControllerTest {

	@Test
	public void shouldStartFormWithPolishTitleAndItsKeywords() {
		// The class is abstract, so it is instantiated as an empty anonymous subclass.
		AbstractManageResourceController controller = new AbstractManageResourceController() {
		};
		controller.setLanguageService(new MockLanguageService());
		ResourceData resource = new ResourceData();

		// initTitles runs before initKeywords because the keyword sets follow the title languages.
		controller.initTitles(resource, Locale.ENGLISH);
		controller.initKeywords(resource, Locale.ENGLISH);

		assertEquals(resource.getTitles().size(), 1);
		assertEquals(resource.getTitles().get(0).getData(), "");
		assertEquals(resource.getTitles().get(0).getLanguage().getId(), "pol");
		assertEquals(resource.getTitles().get(0).getLanguage().getName(), "Polish");
		assertEquals(resource.getKeywords().size(), 1);
		assertEquals(resource.getKeywords().get(0).getLanguage().getId(), "pol");
		assertEquals(resource.getKeywords().get(0).getContent().size(), 0);
	}
}
