/*
 * Data-driven component tests for FetchPersonContributionsQuery. Each row of the "params" provider
 * pairs a query with the number of contributions it should return from the fixture built by
 * PesonalityIndexTestUtils.prepareData. Both test methods consume every row, one with
 * NameNormalizer and one with RegexNameNormalizer on "author", so each expected count must hold
 * under either normalizer. For each invocation, setUp re-injects and empties the index, the test
 * loads the fixture in one batch, then it fetches all items and compares the page size with the
 * expected amount.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestContextManager;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeContraryCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeType;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

@ContextConfiguration(locations = { "classpath:personality-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class PersonalityIndexFetchAllContributionsTest extends AbstractTestNGSpringContextTests {

    // Created anew before each invocation to rerun Spring injection on this instance.
    private TestContextManager testContextManager;

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    // Rows are {query, expected item count}. With empty criteria a person's full set is expected,
    // e.g. 5 for testId1_1@testSource1. For that person, excluding number "1" expects 4 of 5,
    // while excluding author "test4" expects 0, so all five carry that author value. Criteria in
    // one array are expected to apply together: the last row keeps author "test4" with a number
    // ending in 3 and expects 1.
    @DataProvider(name = "params")
    public static Object[][] testData() {
        return new Object[][] {
                { new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[0], new ContributionOrder[0]), 5 },
                { new FetchPersonContributionsQuery("testId1_6@testSource1", new PersonalityCriterion[0], new ContributionOrder[0]), 3 },
                { new FetchPersonContributionsQuery("testId1_2@testSource2", new PersonalityCriterion[0], new ContributionOrder[0]), 2 },
                { new FetchPersonContributionsQuery("testId1_1@testSource2", new PersonalityCriterion[0], new ContributionOrder[0]), 1 },
                { new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[] { new AttributeCriterion("author", "test4", AttributeType.ORDINARY),
                        new AttributeCriterion("number", "4", AttributeType.ORDINARY) }, new ContributionOrder[0]), 1 },
                { new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[] { new AttributeContraryCriterion("author", "test4", AttributeType.ORDINARY) },
                        new ContributionOrder[0]), 0 },
                { new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[] { new AttributeContraryCriterion("number", "1", AttributeType.ORDINARY) },
                        new ContributionOrder[0]), 4 },
                { new FetchPersonContributionsQuery("testId1_6@testSource1", new PersonalityCriterion[] { new AttributeRegexCriterion("author", "^.*3$", AttributeType.ORDINARY) },
                        new ContributionOrder[0]), 3 },
                { new FetchPersonContributionsQuery("testId1_6@testSource1", new PersonalityCriterion[] { new AttributeContraryCriterion("number", "???", AttributeType.ORDINARY),
                        new AttributeCriterion("author", "3", AttributeType.ORDINARY), new AttributeRegexCriterion("author", "^.*3$", AttributeType.ORDINARY) },
                        new ContributionOrder[0]), 3 },
                { new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[] { new AttributeContraryCriterion("number", "???", AttributeType.ORDINARY),
                        new AttributeCriterion("author", "test4", AttributeType.ORDINARY), new AttributeRegexCriterion("number", "^.*3$", AttributeType.ORDINARY) },
                        new ContributionOrder[0]), 1 } };
    }

    // The order matters: prepareTestInstance injects the autowired fields the next two lines use.
    // The repository is then emptied and the index reconfigured, so the fixture loaded by the test
    // is the only data.
    @BeforeMethod
    public void setUp() throws Exception {
        testContextManager = new TestContextManager(getClass());
        testContextManager.prepareTestInstance(this);
        elementRepository.deleteAll();
        personalityIndexService.configureIndex(new Object[0]);
    }

    // Loads the fixture under NameNormalizer and checks the row's expected count.
    @Test(dataProvider = "params")
    public void fetchContributionsWithNameNormalizerTest(PersonalityIndexQuery personalityIndexQuery, int amount) {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(PesonalityIndexTestUtils.prepareData());
        personalityIndexService.commitBatch();

        checkFetchedElementsAmountTest(personalityIndexQuery, amount);
    }

    // Same as above with RegexNameNormalizer; the data rows and expected counts are shared.
    @Test(dataProvider = "params")
    public void fetchContributionsWithRegexNameNormalizerTest(PersonalityIndexQuery personalityIndexQuery, int amount) {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(PesonalityIndexTestUtils.prepareData());
        personalityIndexService.commitBatch();

        checkFetchedElementsAmountTest(personalityIndexQuery, amount);
    }

    // Fetches every item for the query through getAllItems and compares the size of the returned
    // page with the expected count; the cast requires the result to be a
    // FetchPersonContributionsResult.
    private void checkFetchedElementsAmountTest(PersonalityIndexQuery personalityIndexQuery, int amount) {
        FetchPersonContributionsResult pisr = (FetchPersonContributionsResult) PesonalityIndexTestUtils.getAllItems(personalityIndexQuery, personalityIndexService);

        assertNotNull(pisr);
        assertEquals(amount, pisr.getItemsOnPage().size());
    }
}
