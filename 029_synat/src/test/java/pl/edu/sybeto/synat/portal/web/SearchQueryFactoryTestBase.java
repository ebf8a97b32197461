package pl.edu.sybeto.synat.portal.web;

import java.util.Locale;

import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.annotations.BeforeMethod;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Base of the tests of search request factories: mocks of the services a factory uses, and HTTP
 * requests with the phrase "somePhrase".
 */
public abstract class SearchQueryFactoryTestBase {

	@Mock
	protected QueryTransformer queryTransformer;

	@Mock
	protected UserBusinessService userBusinessService;

	@Mock
	protected ViewSettingsService viewSettingsService;

	@Mock
	protected UserProfile userProfile;

	protected Locale locale = Locale.ENGLISH;

	@BeforeMethod
	public void setUp() {
		// Runs before each test, so every test gets fresh mocks with no stubbing left over from
		// the previous one. It also fills a subclass's @InjectMocks field.
		MockitoAnnotations.initMocks(this);
	}

	protected abstract BasicFulltextSearchRequestFactory getQueryFactory();

	/**
	 * The phrase, an order by title descending and the second page of 10 items.
	 */
	protected MockHttpServletRequest setUpMockHttpRequest() {
		// The phrase comes from the base request; these four parameters are added on top of it.
		MockHttpServletRequest request = setUpMockHttpRequestWithoutSortingAndPaging();
		request.addParameter("resultOrder", "sortTitle");
		request.addParameter("resultDirection", "desc");
		request.addParameter("resultPage", "2");
		request.addParameter("resultItemPerPage", "10");
		return request;
	}

	/**
	 * Only the phrase is set. No order, direction, page or page size is given.
	 */
	protected MockHttpServletRequest setUpMockHttpRequestWithoutSortingAndPaging() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("searchPhrase", "somePhrase");
		return request;
	}
}
