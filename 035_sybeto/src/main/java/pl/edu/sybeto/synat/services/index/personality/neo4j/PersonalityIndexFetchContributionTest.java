/*
 * Exercises the personality index end to end for contribution lookups, running one shared scenario
 * under three group-normalizer settings: none, a name normalizer and a regex name normalizer, both
 * of the latter built on the "author" attribute. Each test method sets the normalizer on the
 * implementation class and then calls the shared routine. That routine writes two profiles in one
 * batch and two contributions in a second batch, then checks fetch results with and without an
 * attribute criterion. The repository is wiped and the index configured before every method, so no
 * count includes data from an earlier method.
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
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonalityDataQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.AttributeType;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

/**
 * Loads the Spring context from the named classpath XML, which supplies the service and repository
 * below; the component_test group lets these tests run apart from plain unit tests.
 */
@ContextConfiguration(locations="classpath:personality-resources-neo4j.xml")
@Test(groups="component_test")
public class PersonalityIndexFetchContributionTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    /**
     * Runs before each test method: clearing first and configuring afterwards gives every scenario
     * an empty index, which the exact counts asserted later depend on.
     */
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex();
    }

    /**
     * The setter is reached through a cast, so the configured bean must be a
     * PersonalityIndexServiceImpl or the cast throws ClassCastException; passing null runs the
     * service with no group normalizer.
     */
    @Test
    public void fetchContributionWithNullNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);
        fetchContributionsTest(personalityIndexService);
    }

    /**
     * The same expectations as the null case must hold with the name normalizer.
     */
    @Test
    public void fetchContributionWithNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));
        fetchContributionsTest(personalityIndexService);
    }

    @Test
    public void fetchContributionWithRegexNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));
        fetchContributionsTest(personalityIndexService);
    }

    /**
     * The profile batch is committed before the contribution batch that refers to those profile
     * ids.
     */
    private void fetchContributionsTest(PersonalityIndex personalityIndexService) {
        PersonProfile testPersonProfile1 = new PersonProfile("testId1@testSource");
        PersonProfile testPersonProfile2 = new PersonProfile("testId2@testSource");

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(testPersonProfile1, testPersonProfile2);
        personalityIndexService.commitBatch();

        PersonalityIndexDocument pid1 = personalityIndexService.getDocumentById(testPersonProfile1.getId());
        assertNotNull(pid1);
        assertNotNull(pid1.getId());

        PersonalityIndexDocument pid2 = personalityIndexService.getDocumentById(testPersonProfile2.getId());
        assertNotNull(pid2);
        assertNotNull(pid2.getId());

        // c1 belongs to profile 1 and alone carries the publication attribute attr1=value; c2
        // belongs to profile 2 and has no attributes, which sets up the 1 and 0 counts of the
        // criterion queries below.
        Contribution c1 = new Contribution(testPersonProfile1.getId(), "testDocumentId1", "author1", 1);
        c1.addPublicationAttribute("attr1", "value");
        Contribution c2 = new Contribution(testPersonProfile2.getId(), "testDocumentId2", "author2", 1);

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(c1, c2);
        personalityIndexService.commitBatch();

        // Contributions are looked up by their own ids, checking that they were stored as index
        // documents as well.
        pid1 = personalityIndexService.getDocumentById(c1.getId());
        assertNotNull(pid1);
        assertNotNull(pid1.getId());

        pid2 = personalityIndexService.getDocumentById(c2.getId());
        assertNotNull(pid2);
        assertNotNull(pid2.getId());

        // The being found through profile 1 is expected to own exactly one profile.
        FetchPersonalityDataResult fpdr = personalityIndexService.performSearch(FetchPersonalityDataQuery.byBeingId("testId1@testSource"));
        assertNotNull(fpdr);
        assertEquals(1, fpdr.getBelongingProfiles().size());

        // An attribute criterion attr1=value with no ordering is expected to give being 1 exactly
        // one item, c1.
        FetchPersonContributionsResult fpcr = personalityIndexService
                .performSearch(new FetchPersonContributionsQuery("testId1@testSource", new PersonalityCriterion[]{new AttributeCriterion("attr1", "value", AttributeType.ORDINARY) },
                        new ContributionOrder[0]));
        assertNotNull(fpcr);
        assertEquals(1, fpcr.getItemsOnPage().size());

        // For being 2 the same criterion is expected to yield an empty page.
        fpcr = personalityIndexService.performSearch(new FetchPersonContributionsQuery("testId2@testSource", new PersonalityCriterion[]{new AttributeCriterion("attr1", "value", AttributeType.ORDINARY) },
                        new ContributionOrder[0]));
        assertNotNull(fpcr);
        assertEquals(0, fpcr.getItemsOnPage().size());

        // With an empty criterion array, being 1 is expected to see two items on its page.
        fpcr = personalityIndexService.performSearch(new FetchPersonContributionsQuery("testId1@testSource", new PersonalityCriterion[0],
                        new ContributionOrder[0]));
        assertNotNull(fpcr);
        assertEquals(2, fpcr.getItemsOnPage().size());

        // Being 2 is likewise expected to see two items without criteria; both counts must hold
        // under all three normalizer settings.
        fpcr = personalityIndexService.performSearch(new FetchPersonContributionsQuery("testId2@testSource", new PersonalityCriterion[0],
                        new ContributionOrder[0]));
        assertNotNull(fpcr);
        assertEquals(2, fpcr.getItemsOnPage().size());
    }

}
