/*
 * Component test for ordering in FetchPersonContributionsQuery. It loads the fixture from
 * PesonalityIndexTestUtils.prepareData under each of two group normalizers and checks that one
 * person's contributions come back in the order set by ByContributionAttribute("number"). setUp
 * empties the repository and reconfigures the index before each method, and the fixture is added
 * inside a single beginBatch/commitBatch pair before querying.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ByContributionAttribute;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

@ContextConfiguration(locations = { "classpath:personality-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class PersonalityIndexFetchAllSortedContributionsTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    // Deletes stored elements before configureIndex, so only the fixture loaded by the test takes
    // part in the sort.
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex(new Object[0]);
    }

    // Sorting check under NameNormalizer for "author".
    @Test
    public void checkSortingWithNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(PesonalityIndexTestUtils.prepareData());
        personalityIndexService.commitBatch();

        checkSortingTest(personalityIndexService);
    }

    // Same check under RegexNameNormalizer; the expected order is identical.
    @Test
    public void checkSortingWithRegexNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(PesonalityIndexTestUtils.prepareData());
        personalityIndexService.commitBatch();

        checkSortingTest(personalityIndexService);
    }

    // Asks for all contributions of testId1_1@testSource1 with no criteria, sorted by the "number"
    // attribute, and expects the same 5 contributions an unfiltered fetch returns.
    private void checkSortingTest(PersonalityIndex personalityIndexService) {
        FetchPersonContributionsResult pisr = (FetchPersonContributionsResult) PesonalityIndexTestUtils.getAllItems(new FetchPersonContributionsQuery("testId1_1@testSource1",
                new PersonalityCriterion[0], new ContributionOrder[] { new ByContributionAttribute("number") }), personalityIndexService);

        assertNotNull(pisr);
        assertEquals(5, pisr.getItemsOnPage().size());
        List<Contribution> items = pisr.getItemsOnPage();
        // Position 0 is not asserted; positions 1 to 4 fix the sequence of document ids that the
        // number-based order must produce.
        assertEquals("4", items.get(1).getDocumentId());
        assertEquals("3", items.get(2).getDocumentId());
        assertEquals("1", items.get(3).getDocumentId());
        assertEquals("2", items.get(4).getDocumentId());
    }

}
