/*
 * Fills the in-memory object counter, builds the home page through its controller and checks how
 * the counts appear. A count that is present is formatted for the English locale, while a removed
 * count or one never stored shows as an empty string. The other services the controller needs are
 * mocks.
 */
package pl.edu.sybeto.synat.logic.services.statistics.impl;

import static org.mockito.Mockito.mock;
import static org.testng.Assert.assertEquals;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterKeys;
import pl.edu.sybeto.synat.portal.components.DataAmountCounter;
import pl.edu.sybeto.synat.portal.services.statistics.DatasetsSearchService;
import pl.edu.sybeto.synat.portal.services.statistics.MostPopularResourcesService;
import pl.edu.sybeto.synat.portal.web.main.MainPageController;

/** The home page shows the stored object counts; a count never stored shows empty. */
public class MemoryObjectCounterServiceTest {

	/**
	 * The locale is held per thread, so it is reset after each test to keep the English locale out
	 * of other tests.
	 */
	@AfterMethod
	public void resetLocale() {
		LocaleContextHolder.resetLocaleContext();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void homePageShowsTheStoredCounts() {
		MemoryObjectCounterService counters = new MemoryObjectCounterService();
		counters.putValue(ObjectCounterKeys.journals.getFullName(), 12345L);
		counters.putValue(ObjectCounterKeys.books.getFullName(), 7L);
		// Books were stored and then removed, so they should look like a count that was never
		// stored.
		counters.removeValue(ObjectCounterKeys.books.getFullName());
		DataAmountCounter amounts = new DataAmountCounter();
		amounts.setObjectCounterService(counters);
		MainPageController controller = new MainPageController();
		controller.setDataAmountCounter(amounts);
		controller.setMostPopularResourcesService(mock(MostPopularResourcesService.class));
		controller.setDatasetsSearchService(mock(DatasetsSearchService.class));
		// English grouping turns 12345 into 12,345.
		LocaleContextHolder.setLocale(Locale.ENGLISH);

		ExtendedModelMap model = new ExtendedModelMap();
		// The first argument is passed as null; the view name is the home page.
		assertEquals(controller.main(null, model), "portal/homePage");
		assertEquals(model.get("journals"), "12,345");
		// A removed count and a missing one (articles) both show as an empty string.
		assertEquals(model.get("books"), "");
		assertEquals(model.get("articles"), "");
	}
}
