/*
 * Component tests that write person profiles and contributions into the Neo4j-backed personality
 * index through PersonalityIndex, then read the stored elements back with ElementRepository to
 * check what was created. Each test first sets the group normalizer on the shared service bean
 * (none, NameNormalizer or RegexNameNormalizer for "author"). It then wraps its additions in a
 * beginBatch/commitBatch pair before any lookup. Lookups go by the "__idIndexKey__" key in either
 * the "personProfileIndexName" or "contributionIndexName" index, and setUp empties the repository
 * before every method so earlier tests do not affect the lookups.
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

import pl.edu.sybeto.synat.api.services.index.model.IndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.normalizers.NameNormalizer;
import pl.edu.sybeto.synat.services.index.personality.normalizers.RegexNameNormalizer;

/**
 * The Spring test support caches this context, so the service bean and the normalizer it was last
 * given are shared between test methods; each test therefore sets the normalizer itself.
 */
@ContextConfiguration(locations = { "classpath:personality-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class PersonalityIndexAddTest extends AbstractTestNGSpringContextTests {

    // Handed to every findSimpleElement lookup along with the key, the id and the index name.
    @Autowired
    private Neo4jOperations template;

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    // Runs before each test method: it deletes all stored elements first, then calls
    // configureIndex with an empty argument array, so every test starts from an empty element
    // repository.
    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex(new Object[0]);
    }

    // The cast requires the injected bean to be a PersonalityIndexServiceImpl instance, otherwise
    // it throws ClassCastException; here the group normalizer is set to null.
    @Test
    public void addPersonProfileWithNullGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);

        personProfileTest(personalityIndexService);
    }

    // Same profile scenario with a NameNormalizer for "author"; the assertions are identical to
    // the null-normalizer case.
    @Test
    public void addPersonProfileWithNameGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));

        personProfileTest(personalityIndexService);
    }

    @Test
    public void addPersonProfileWithRegexNameGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new RegexNameNormalizer("author"));

        personProfileTest(personalityIndexService);
    }

    // Adds a bare PersonProfile and expects both the profile element and one contribution element
    // to exist afterwards.
    private void personProfileTest(PersonalityIndex personalityIndexService) {
        PersonProfile testPersonProfile = new PersonProfile("testId@testSource");

        personalityIndexService.beginBatch();
        // The double cast through Object compiles regardless of the declared array types; at
        // runtime it succeeds only if a PersonalityIndexDocument[] is assignable to
        // IndexDocument[].
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testPersonProfile });
        personalityIndexService.commitBatch();
        Element personProfileElement = elementRepository.findSimpleElement("__idIndexKey__", testPersonProfile.getId(), template,
                new String[] { "personProfileIndexName" });
        assertNotNull(personProfileElement);
        assertEquals("testId@testSource", personProfileElement.getId());

        // Builds the expected id of the contribution created alongside a bare profile, laid out as
        // personId/documentId/role/number with placeholder parts:
        // "testId@testSource/UnknownDocumentId/UnknownRole/-1".
        String contributionId = personProfileElement.getId() + "/" + "UnknownDocumentId"
                + "/" + "UnknownRole" + "/"
                + -1;
        Element contributionElement = elementRepository.findSimpleElement("__idIndexKey__", contributionId, template,
                new String[] { "contributionIndexName" });
        assertNotNull(contributionElement);
        assertEquals(contributionId, contributionElement.getId());

    }

    @Test
    public void addContributionWithNullGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);

        addContributionTest(personalityIndexService);
    }

    @Test
    public void addContributionWithNameGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));

        addContributionTest(personalityIndexService);
    }

    // Adds only a Contribution and expects a person profile element for its personId to be present
    // as well as the contribution itself.
    private void addContributionTest(PersonalityIndex personalityIndexService) {
        Contribution testContribution = new Contribution("testId@testSource", "testDocumentId@testSource", "Author", 0);

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testContribution });
        personalityIndexService.commitBatch();

        Element personProfileElement = elementRepository.findSimpleElement("__idIndexKey__", testContribution.getPersonId(), template,
                new String[] { "personProfileIndexName" });
        assertNotNull(personProfileElement);
        assertEquals("testId@testSource", personProfileElement.getId());

        Element contributionElement = elementRepository.findSimpleElement("__idIndexKey__", testContribution.getId(), template,
                new String[] { "contributionIndexName" });
        assertNotNull(contributionElement);
        // The expected id follows the personId/documentId/role/number layout: "testId@testSource"
        // + "/testDocumentId@testSource" + "/Author" + "/0".
        assertEquals("testId@testSource/testDocumentId@testSource/Author/0", contributionElement.getId());
    }

    // Two contributions from different persons share author "test"; with no group normalizer the
    // test expects each person to keep its own profile holding exactly one contribution.
    @Test
    public void addComplexContributionWithNullGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(null);

        Contribution testContribution1 = new Contribution("testId1@testSource", "testDocumentId1@testSource", "Author", 0)
                .addPublicationAttribute("author", "test");

        Contribution testContribution2 = new Contribution("testId2@testSource", "testDocumentId2@testSource", "Author", 0)
                .addPublicationAttribute("author", "test");

        // Both additions happen inside one batch, so the second document is added before the batch
        // is committed.
        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testContribution1 });
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testContribution2 });
        personalityIndexService.commitBatch();

        Element contribution1Element = elementRepository.findSimpleElement("__idIndexKey__", testContribution1.getId(), template,
                new String[] { "contributionIndexName" });
        assertNotNull(contribution1Element);

        Element contribution2Element = elementRepository.findSimpleElement("__idIndexKey__", testContribution2.getId(), template,
                new String[] { "contributionIndexName" });
        assertNotNull(contribution2Element);

        Element personProfile1Element = elementRepository.findSimpleElement("__idIndexKey__", "testId1@testSource", template,
                new String[] { "personProfileIndexName" });
        assertNotNull(personProfile1Element);

        Element personProfile2Element = elementRepository.findSimpleElement("__idIndexKey__", "testId2@testSource", template,
                new String[] { "personProfileIndexName" });
        assertNotNull(personProfile2Element);

        // Counts the contributions attached to each profile element through the template; 1 for
        // each person here.
        PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(personProfile1Element, 1, template);
        PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(personProfile2Element, 1, template);
    }

    // Same two contributions, both with author "test", but with NameNormalizer on "author". Here
    // the test expects no profile element for testId2@testSource and two contributions under
    // testId1@testSource.
    @Test
    public void addComplexContributionWithNameGroupNormalzerTest() {
        ((PersonalityIndexServiceImpl) personalityIndexService).setGroupNormalizer(new NameNormalizer("author"));

        Contribution testContribution1 = new Contribution("testId1@testSource", "testDocumentId1@testSource", "Author", 0)
                .addPublicationAttribute("author", "test");

        Contribution testContribution2 = new Contribution("testId2@testSource", "testDocumentId2@testSource", "Author", 0)
                .addPublicationAttribute("author", "test");

        personalityIndexService.beginBatch();
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testContribution1 });
        personalityIndexService.addDocuments((IndexDocument[]) (Object) new PersonalityIndexDocument[] { testContribution2 });
        personalityIndexService.commitBatch();

        Element contribution1Element = elementRepository.findSimpleElement("__idIndexKey__", testContribution1.getId(), template,
                new String[] { "contributionIndexName" });
        assertNotNull(contribution1Element);

        Element contribution2Element = elementRepository.findSimpleElement("__idIndexKey__", testContribution2.getId(), template,
                new String[] { "contributionIndexName" });
        assertNotNull(contribution2Element);

        Element personProfile1Element = elementRepository.findSimpleElement("__idIndexKey__", "testId1@testSource", template,
                new String[] { "personProfileIndexName" });
        assertNotNull(personProfile1Element);

        Element personProfile2Element = elementRepository.findSimpleElement("__idIndexKey__", "testId2@testSource", template,
                new String[] { "personProfileIndexName" });
        // Unlike the null-normalizer case, no profile element may exist for the second person id.
        assertNull(personProfile2Element);

        PesonalityIndexTestUtils.checkAmountOfContributionsForPersonProfileElement(personProfile1Element, 2, template);
    }

}
