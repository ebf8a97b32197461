/*
 * Component tests for the search-history service, run against a real store that the lifecycle
 * manager creates and validates before each test method and drops after it, so every test starts
 * empty. Most tests seed data by calling shouldAssignIdAndVersion, which stores one item built
 * from the fixed constants and checks what store returns. They then query through
 * fetchSearchHistory and check filtering, ordering, limit and offset, versioned updates and
 * deletion. The private helpers wrap restrictions in default criteria and assert either exactly
 * one match equal to the seeded constants or no match at all.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.application.commons.SortOrder.Direction;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult.RESULT;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryItem;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryOrderBy;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryRestrictions;
import pl.edu.sybeto.synat.logic.services.searchhistory.exceptions.SearchHistoryItemNotFoundException;

/**
 * The Spring context loaded from this XML supplies both autowired beans, and the TestNG group lets
 * a build include or exclude these tests as a set.
 */
@ContextConfiguration("classpath:pl/edu/sybeto/synat/logic/services/searchhistory/search-history-service-test.xml")
@Test(groups = { "component_test" })
public class SearchHistoryServiceTest extends AbstractTestNGSpringContextTests {

    // The seeded item is built from these values, and assertPositiveOutcome compares against them;
    // negative tests double a value (for example "USER_ID" becomes "USER_IDUSER_ID") so it cannot
    // match the stored one.
    private static final String JOURNAL      = "JOURNAL";
    private static final String SEARCHAREA   = "SEARCH_AREA";
    private static final String SEARCHQUERY = "SEARCH_QUERY";
    private static final String USERID       = "USER_ID";

    @Autowired
    private SearchHistoryService                      service;
    // The qualifier picks the lifecycle bean by name; it is the bean that creates, validates and
    // drops the resources the service reads and writes.
    @Autowired
    @Qualifier("search-history-service.lifecycleManager")
    private ServiceResourceLifecycleAware   schemaManager;

    @BeforeMethod
    public void createDB() {
        // Validation right after initialization makes a broken schema fail in setup, before any
        // test body runs.
        schemaManager.initializeResources();
        assertThat(schemaManager.validateResources().getResult()).isEqualTo(RESULT.VALID);
    }

    @AfterMethod
    public void dropDB() {
        // Dropping after every method keeps items from one test out of the next; the ordering and
        // paging tests expect a total of exactly 2, which leftovers would break.
        schemaManager.dropResources();
    }

    // Besides being a test itself, this method is the seeding step for the others, so its
    // assertions run again each time another test stores an item through it.
    @Test
    public void shouldAssignIdAndVersion() {
        //given
        Date date = new Date();
        SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
        searchHistoryItem.setDate(date);
        searchHistoryItem.setJournal(JOURNAL);
        searchHistoryItem.setSearchArea(SEARCHAREA);
        searchHistoryItem.setSearchQuery(SEARCHQUERY);
        searchHistoryItem.setUserId(USERID);
        
        //when
        SearchHistoryItem item = service.store(searchHistoryItem);
        
        //then
        assertThat(item).isNotNull();
        assertThat(item.getId()).isNotNull();
        assertThat(item.getVersion()).isNotNull();
        // The returned item must carry the exact Date passed in, compared with equals.
        assertThat(item.getDate()).isEqualTo(date);
        assertThat(item.getJournal()).isEqualTo(JOURNAL);
        assertThat(item.getSearchArea()).isEqualTo(SEARCHAREA);
        assertThat(item.getSearchQuery()).isEqualTo(SEARCHQUERY);
        assertThat(item.getUserId()).isEqualTo(USERID);
    }
    
    @Test
    public void shouldFindStoredInDBByUserId() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        restrictions.setUserId(USERID);
        
        // With one seeded item matching the user id, the helper expects a total of 1 and one
        // returned item.
        executeSearchWithPositiveOutcome(restrictions);
    }
    
    @Test
    public void shouldntFindStoredInDBByUserId() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        restrictions.setUserId(USERID + USERID);
        
        executeSearchWithNegativeOutcome(restrictions);
    }
    
    
    @Test
    public void shouldFindStoredInDBByDateSince() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        // Date(0) is the start of the epoch, earlier than the date of any item stored now, so the
        // seeded item falls inside the range.
        restrictions.setSince(new Date(0));
        
        executeSearchWithPositiveOutcome(restrictions);
    }
    
    @Test
    public void shouldntFindStoredInDBByDateSince() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        // The item was stored a moment earlier with its own new Date(), and since is inclusive. A
        // bound one millisecond past now is later than the stored date, even within the same millisecond.
        restrictions.setSince(new Date(System.currentTimeMillis() + 1));
        
        executeSearchWithNegativeOutcome(restrictions);
    }
    
    @Test
    public void shouldFindStoredInDBByArea() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        restrictions.setArea(SEARCHAREA);
        
        executeSearchWithPositiveOutcome(restrictions);
    }
    
    @Test
    public void shouldntFindStoredInDBByArea() {
        //given
        shouldAssignIdAndVersion();
        SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
        restrictions.setArea(SEARCHAREA+SEARCHAREA);
        
        executeSearchWithNegativeOutcome(restrictions);
    }
    
    @Test
    public void shouldUpdateFields() {
        //given
        shouldAssignIdAndVersion();
        // Empty restrictions apply no filter, so the single seeded item comes back and can be
        // edited.
        CountableResult<SearchHistoryItem> result = executeSearch(new SearchHistoryRestrictions());
        assertPositiveOutcome(result);
        SearchHistoryItem item = result.getItems().get(0);
        
        item.setJournal(JOURNAL+JOURNAL);
        item.setSearchArea(SEARCHAREA+SEARCHAREA);
        item.setSearchQuery(SEARCHQUERY+SEARCHQUERY);
        // The item is sent back with the version it was read with; the assertions below expect
        // version 1 after this single update.
        item = service.updateSearchHistory(item);
        
        assertThat(item).isNotNull();
        assertThat(item.getId()).isNotNull();
        assertThat(item.getVersion()).isEqualTo(1);
        assertThat(item.getJournal()).isEqualTo(JOURNAL+JOURNAL);
        assertThat(item.getSearchArea()).isEqualTo(SEARCHAREA+SEARCHAREA);
        assertThat(item.getSearchQuery()).isEqualTo(SEARCHQUERY+SEARCHQUERY);
    }
    
    // TestNG passes this test only if the update throws SearchHistoryItemNotFoundException; the
    // version is set to 2, which differs from the version the stored item was read with.
    @Test(expectedExceptions=SearchHistoryItemNotFoundException.class)
    public void shouldntUpdateFields() {
        //given
        shouldAssignIdAndVersion();
        CountableResult<SearchHistoryItem> result = executeSearch(new SearchHistoryRestrictions());
        assertPositiveOutcome(result);
        SearchHistoryItem item = result.getItems().get(0);
        
        item.setJournal(JOURNAL+JOURNAL);
        item.setSearchArea(SEARCHAREA+SEARCHAREA);
        item.setSearchQuery(SEARCHQUERY+SEARCHQUERY);
        item.setVersion(2);
        item = service.updateSearchHistory(item);
    }
    
    @Test
    public void shouldDeleteItem() {
        //given
        shouldAssignIdAndVersion();
        // Empty restrictions select every item, so the single seeded item is removed and the
        // following search must find nothing.
        service.removeSearchHistory(new SearchHistoryRestrictions());
        
        CountableResult<SearchHistoryItem> result = executeSearch(new SearchHistoryRestrictions());
        assertNegativeOutcome(result);
    }
    
    @Test
    public void shouldOrderByDateDesc() throws InterruptedException {
        shouldAssignIdAndVersion();
        Thread.sleep(100);
        shouldAssignIdAndVersion();
        
        // Criteria with no direction set are expected to return the newest first: the later store
        // comes first, with the larger id.
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(new SearchHistoryCriteria());
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(2);
        assertThat(items.getItems().get(0).getId()).isGreaterThan(items.getItems().get(1).getId());
        // Both items are stored with new Date(), with a pause between the two stores, so the
        // clock moves and this strict after() check holds.
        assertThat(items.getItems().get(0).getDate().after(items.getItems().get(1).getDate())).isTrue();
    }
    
    @Test
    public void shouldOrderByDateAsc() throws InterruptedException {
        shouldAssignIdAndVersion();
        Thread.sleep(100);
        shouldAssignIdAndVersion();
        
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        // With ascending direction the order flips: the second stored item, with the larger id and
        // later date, comes last.
        criteria.setDirection(Direction.ASCENDING);
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(criteria);
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(2);
        assertThat(items.getItems().get(1).getId()).isGreaterThan(items.getItems().get(0).getId());
        assertThat(items.getItems().get(1).getDate().after(items.getItems().get(0).getDate())).isTrue();
    }
    
    @Test
    public void shouldOrderByArea() {
        // Both stored items have the same area, so only the counts are checked; their relative
        // order is not asserted.
        shouldAssignIdAndVersion();
        shouldAssignIdAndVersion();
        
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        criteria.setOrderBy(SearchHistoryOrderBy.SEARCH_AREA);
        criteria.setDirection(Direction.ASCENDING);
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(criteria);
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(2);
    }
    
    @Test
    public void shouldOrderByUserId() {
        shouldAssignIdAndVersion();
        shouldAssignIdAndVersion();
        
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        // Both items share the same query text, so, as with the area test, only the counts are
        // checked under this ordering.
        criteria.setOrderBy(SearchHistoryOrderBy.QUERY);
        criteria.setDirection(Direction.ASCENDING);
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(criteria);
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(2);
    }
    
    @Test
    public void shouldLimitResults() throws InterruptedException {
        shouldAssignIdAndVersion();
        // This date is taken after the first store and before the pause, so only the second item,
        // stored after the pause, has a date strictly after it.
        Date date = new Date();
        Thread.sleep(100);
        shouldAssignIdAndVersion();
        
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        // The limit trims the returned list but not the total. With the default newest-first
        // order, the single item returned is the second one stored, which the date check below
        // confirms.
        criteria.setLimit(1);
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(criteria);
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(1);
        assertThat(items.getItems().get(0).getDate().after(date)).isTrue();
    }
    
    @Test
    public void shouldAcknowledgeOffset() throws InterruptedException {
        shouldAssignIdAndVersion();
        // The pause makes the clock advance between the first store and this date. The item left
        // after offset 1 has to be the first one stored, with a date strictly before this one.
        Thread.sleep(100);
        Date date = new Date();
        shouldAssignIdAndVersion();
        
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        // Offset 1 skips the first item in the default newest-first order, leaving only the
        // earlier store. The total still counts both items.
        criteria.setOffset(1);
        CountableResult<SearchHistoryItem> items = service.fetchSearchHistory(criteria);
        assertThat(items.getTotalCount()).isEqualTo(2);
        assertThat(items.getItems().size()).isEqualTo(1);
        assertThat(items.getItems().get(0).getDate().before(date)).isTrue();
    }
    
    
    // Shared by the positive filter tests: one search with the given restrictions, then the
    // one-match assertions.
    private void executeSearchWithPositiveOutcome(SearchHistoryRestrictions restrictions) {
        CountableResult<SearchHistoryItem> items = executeSearch(restrictions);
        assertPositiveOutcome(items);
    }
    
    // Shared by the negative filter tests: the seeded item must be excluded by the given
    // restrictions.
    private void executeSearchWithNegativeOutcome(SearchHistoryRestrictions restrictions) {
        CountableResult<SearchHistoryItem> items = executeSearch(restrictions);
        assertNegativeOutcome(items);
        
    }

    // Both the total count and the returned list are checked, so a query that counts matches but
    // returns none, or the reverse, would fail here.
    private void assertNegativeOutcome(CountableResult<SearchHistoryItem> items) {
        assertThat(items.getTotalCount()).isEqualTo(0);
        assertThat(items.getItems().size()).isEqualTo(0);
    }

    // Only the restrictions are set, so the service's default ordering, limit and offset apply to
    // every search made through this helper.
    private CountableResult<SearchHistoryItem> executeSearch(
            SearchHistoryRestrictions restrictions) {
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        criteria.setRestrictions(restrictions);
        return service.fetchSearchHistory(criteria);
    }

    // Requires exactly one match whose fields equal the seeded constants. A caller that edits the
    // item before searching cannot use this check afterwards, since the journal, area and query
    // would no longer match.
    private void assertPositiveOutcome(CountableResult<SearchHistoryItem> items) {
        assertThat(items.getTotalCount()).isEqualTo(1);
        assertThat(items.getItems().size()).isEqualTo(1);
        
        SearchHistoryItem item = items.getItems().get(0);
        assertThat(item.getId()).isNotNull();
        assertThat(item.getVersion()).isNotNull();
        assertThat(item.getJournal()).isEqualTo(JOURNAL);
        assertThat(item.getSearchArea()).isEqualTo(SEARCHAREA);
        assertThat(item.getSearchQuery()).isEqualTo(SEARCHQUERY);
        assertThat(item.getUserId()).isEqualTo(USERID);
    }
}
