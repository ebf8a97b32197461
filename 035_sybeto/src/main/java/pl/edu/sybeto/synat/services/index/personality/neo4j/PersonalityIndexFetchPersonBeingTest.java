/*
 * Verifies that fetching person beings with no criteria and no ordering returns both of two
 * freshly added profiles, under each of three group-normalizer settings. Each test method sets the
 * normalizer on the implementation class and then runs the shared routine. Before that routine
 * runs, the repository has been emptied and the index configured.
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
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

@ContextConfiguration(locations="classpath:personality-resources-neo4j.xml")
@Test(groups="component_test")
public class PersonalityIndexFetchPersonBeingTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private PersonalityIndex personalityIndexService;
    
    @Autowired
    private ElementRepository elementRepository;

    /**
     * Each method starts from an empty repository, so the count of two asserted below covers only
     * this method's profiles.
     */
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex();
    }

    /**
     * The cast requires the injected bean to be a PersonalityIndexServiceImpl, since the setter is
     * reached through that class.
     */
    @Test
    public void fetchPersonBeingWithNullNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);
        fetchPersonBeing(personalityIndexService);
    }

    @Test
    public void fetchPersonBeingWithNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));
        fetchPersonBeing(personalityIndexService);
    }

    @Test
    public void fetchPersonBeingWithRegexNameNormalizerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));
        fetchPersonBeing(personalityIndexService);
    }

    private void fetchPersonBeing(PersonalityIndex personalityIndexService) {
        PersonProfile testPersonProfile1 = new PersonProfile("testId1@testSource");
        // Only the first profile carries an attribute and neither has an author attribute; the
        // expected count stays two for all three normalizers.
        testPersonProfile1.addAttribute("attr1", "value");
        PersonProfile testPersonProfile2 = new PersonProfile("testId2@testSource");

        // Both profiles are written in one batch and are looked up only after commitBatch.
        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(testPersonProfile1, testPersonProfile2);
        personalityIndexService.commitBatch();

        PersonalityIndexDocument pid1 = personalityIndexService.getDocumentById(testPersonProfile1.getId());
        assertNotNull(pid1);
        assertNotNull(pid1.getId());

        PersonalityIndexDocument pid2 = personalityIndexService.getDocumentById(testPersonProfile2.getId());
        assertNotNull(pid2);
        assertNotNull(pid2.getId());

        
        // Empty criterion and order arrays request no filtering and no sorting; the page must hold
        // exactly two beings.
        FetchPersonBeingsResult pisr = personalityIndexService.performSearch(new FetchPersonBeingsQuery(new PersonalityCriterion[0], new PersonBeingOrder[0]));
        assertNotNull(pisr);
        assertEquals(2, pisr.getItemsOnPage().size());
    }

}
