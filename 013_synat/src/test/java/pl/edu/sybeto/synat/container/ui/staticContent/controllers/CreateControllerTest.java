/*
 * Calls CreateController.processForm directly with a mocked service and validator, so the binding
 * result has no errors. The view is a redirect to /static/show/<prefix>/<id>; prefix "help" and id
 * "faq" give /static/show/help/faq.
 */
package pl.edu.sybeto.synat.container.ui.staticContent.controllers;

import static org.mockito.Mockito.mock;
import static org.testng.Assert.assertEquals;

import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Validator;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.container.services.StaticContentService;

public class CreateControllerTest {

	@Test
	public void redirectsToThePageOfTheNewDocument() {
		CreateController controller = new CreateController();
		controller.setStaticContentService(mock(StaticContentService.class));
		controller.setValidator(mock(Validator.class));
		StaticDocument document = new StaticDocument();
		document.setId("faq");
		document.setPrefix("help");

		assertEquals(controller.processForm(document, new BeanPropertyBindingResult(document, "staticDocument")).getViewName(),
				"redirect:/static/show/help/faq");
	}
}
