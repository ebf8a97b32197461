/*
 * Checks paging of one person's contributions over a shared dataset built by
 * PesonalityIndexTestUtils.prepareData, under the name and regex name normalizers. The whole
 * dataset is written in a single batch. One being is then queried repeatedly with a changing
 * integer argument.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

@ContextConfiguration(locations = "classpath:personality-resources-neo4j.xml")
@Test(groups = "component_test")
public class PersonalityIndexFetchScopeContributionsTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    /**
     * Emptying the repository first keeps the page sizes below tied to the prepareData dataset
     * alone.
     */
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex();
    }

    @Test
    public void checkScopingWithNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));
        checkScopingTest(personalityIndexService);
    }

    @Test
    public void checkScopingWithRegexNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));
        checkScopingTest(personalityIndexService);
    }

    private void checkScopingTest(PersonalityIndex personalityIndexService) {
        personalityIndexService.beginBatch();
        // The utility's documents are passed to addDocuments in one call inside a single batch.
        personalityIndexService.addDocuments(PesonalityIndexTestUtils.prepareData());
        personalityIndexService.commitBatch();

        // For i from 1 to 5, with the second integer fixed at 4, the expected size is 5 - i: 4
        // items for i = 1, then 3, 2, 1, and 0 for i = 5, so the last call must return an empty
        // page rather than fail.
        for (int i = 1; i < 6; i++) {
            FetchPersonContributionsResult pisr = personalityIndexService.performSearch(new FetchPersonContributionsQuery("testId1_1@testSource1", new PersonalityCriterion[0], i, 4, new ContributionOrder[0]));
            assertNotNull(pisr);
            assertEquals(5 - i, pisr.getItemsOnPage().size());
        }


    }
}
