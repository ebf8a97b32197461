/*
 * Checks whether two person profiles sharing the attribute author=test are stored separately or
 * merged, depending on the group normalizer. With no normalizer each profile stays its own
 * document, belongs to its own being and has one linked contribution. With a name or regex name
 * normalizer on "author", the second profile is expected to be absent as a document and lookups
 * for it return null. In that case the first profile's element links to two contributions. Element
 * counts are read directly from the graph through the repository and the Neo4j template, not
 * through the service API.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonalityDataQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

@ContextConfiguration(locations="classpath:personality-resources-neo4j.xml")
@Test(groups="component_test")
public class PersonalityIndexFetchDataTest extends AbstractTestNGSpringContextTests {

    /**
     * Neo4j template used only for raw element lookups and contribution counting, alongside the
     * service API.
     */
    @Autowired
    private Neo4jOperations template;

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    /**
     * Clearing every element and reconfiguring the index before each method keeps the
     * merged-or-separate outcome of one test from leaking into the next.
     */
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex();
    }

    /**
     * The injected field holds the same service object across methods, so each test sets its
     * normalizer explicitly instead of inheriting the previous one.
     */
    @Test
    public void addPersonProfileWithNullGroupNormalzerTest() {
	((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);
	// Both profiles carry the identical value author=test, on the same attribute name the
	// normalizers in the other tests are constructed with.
	PersonProfile testPersonProfile1 = new PersonProfile("testId1@testSource").addAttribute("author", "test");
	PersonProfile testPersonProfile2 = new PersonProfile("testId2@testSource").addAttribute("author", "test");

	personalityIndexService.beginBatch();
	personalityIndexService.addDocuments(testPersonProfile1,
		testPersonProfile2);
	personalityIndexService.commitBatch();

	PersonalityIndexDocument pid1 = personalityIndexService.getDocumentById(testPersonProfile1.getId());
	assertNotNull(pid1);
	assertNotNull(pid1.getId());

	// Only existence is checked here: without a normalizer the second profile must be stored in
	// its own right.
	PersonalityIndexDocument pid2 = personalityIndexService.getDocumentById(testPersonProfile2.getId());
	assertNotNull(pid2);

	// Each profile is queried both by being id and by profile id, and every lookup must report
	// exactly one belonging profile.
	FetchPersonalityDataResult pisr = personalityIndexService
		.performSearch(FetchPersonalityDataQuery.byBeingId("testId1@testSource"));
	assertNotNull(pisr);
	assertEquals(1, pisr.getBelongingProfiles().size());

	pisr = personalityIndexService
		.performSearch(FetchPersonalityDataQuery.byPersonProfileId("testId1@testSource"));
	assertNotNull(pisr);
	assertEquals(1, pisr.getBelongingProfiles().size());

	pisr = personalityIndexService
		.performSearch(FetchPersonalityDataQuery.byBeingId("testId2@testSource"));
	assertNotNull(pisr);
	assertEquals(1, pisr.getBelongingProfiles().size());

	pisr = personalityIndexService.performSearch(FetchPersonalityDataQuery .byPersonProfileId("testId2@testSource"));
	assertNotNull(pisr);
	assertEquals(1, pisr.getBelongingProfiles().size());
        
	// Finds the profile's graph element by id under the "__idIndexKey__" key in the
	// "personProfileIndexName" index; the utility then asserts that the element links to exactly
	// one contribution.
	Element personProfileElement1 = elementRepository.findSimpleElement("__idIndexKey__", testPersonProfile1.getId(), template,
		"personProfileIndexName");
	PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(
		personProfileElement1, 1, template);

	Element personProfileElement2 = elementRepository.findSimpleElement("__idIndexKey__", testPersonProfile1.getId(), template,
		"personProfileIndexName");
	PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(
		personProfileElement2, 1, template);
    }

    /**
     * Same data as the null case, but the name normalizer changes the expectations checked in the
     * shared routine below.
     */
    @Test
    public void addPersonProfileWithNameGroupNormalzerTest() {
	((PersonalityIndexServiceImpl) personalityIndexService)
		.setGroupNormalizer(new NameNormalizer("author"));
	addPersonProfileWithGroupNormalizerTest();
    }

    @Test
    public void addPersonProfileWithRegexNameGroupNormalzerTest() {
	((PersonalityIndexServiceImpl) personalityIndexService)
		.setGroupNormalizer(new RegexNameNormalizer("author"));
	addPersonProfileWithGroupNormalizerTest();
    }

    /**
     * Shared by both normalizer variants; both profiles go into a single batch.
     */
    private void addPersonProfileWithGroupNormalizerTest() {
        PersonProfile testPersonProfile1 = new PersonProfile("testId1@testSource").addAttribute("author", "test");
        PersonProfile testPersonProfile2 = new PersonProfile("testId2@testSource").addAttribute("author", "test");

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments(testPersonProfile1, testPersonProfile2);
        personalityIndexService.commitBatch();

        PersonalityIndexDocument pid1 = personalityIndexService.getDocumentById(testPersonProfile1.getId());
        assertNotNull(pid1);
        assertNotNull(pid1.getId());

        // The second profile is expected not to exist as a document after the commit.
        PersonalityIndexDocument pid2 = personalityIndexService.getDocumentById(testPersonProfile2.getId());
        assertNull(pid2);

        FetchPersonalityDataResult pisr = personalityIndexService
                .performSearch(FetchPersonalityDataQuery.byBeingId("testId1@testSource"));
        assertNotNull(pisr);
        assertEquals(1, pisr.getBelongingProfiles().size());

        pisr = personalityIndexService.performSearch(FetchPersonalityDataQuery.byPersonProfileId("testId1@testSource"));
        assertNotNull(pisr);
        assertEquals(1, pisr.getBelongingProfiles().size());

        // Searches for the second id, by being or by profile, are expected to return null rather
        // than an empty result.
        pisr = personalityIndexService.performSearch(FetchPersonalityDataQuery.byBeingId("testId2@testSource"));
        assertNull(pisr);

        pisr = personalityIndexService.performSearch(FetchPersonalityDataQuery.byPersonProfileId("testId2@testSource"));
        assertNull(pisr);

        // The first profile's element is expected to link to two contributions, against one in the
        // null-normalizer case.
        Element personProfileElement2 = elementRepository.findSimpleElement("__idIndexKey__", testPersonProfile1.getId(), template,
                "personProfileIndexName");
        PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(personProfileElement2, 2, template);
    }
}
