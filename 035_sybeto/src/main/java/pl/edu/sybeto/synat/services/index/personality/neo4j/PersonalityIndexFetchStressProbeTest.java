/*
 * Prepares a Neo4j-backed personality index for a stress probe. Each setup empties the repository,
 * configures the index, imports test files through the file importer and shuts the graph database
 * down.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import org.neo4j.graphdb.GraphDatabaseService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.personality.importer.PersonalityIndexFetchStressProbe;
import pl.edu.sybeto.synat.services.index.personality.importer.PersonalityIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = "classpath:personality-resources-neo4j.xml")
@Test(groups = "component_test")
public class PersonalityIndexFetchStressProbeTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private GraphDatabaseService graphDatabaseService;

    @Autowired
    private PersonalityIndex personalityIndexService;

    @Autowired
    private ElementRepository elementRepository;

    @BeforeMethod
    public void setUp() throws Exception {
        elementRepository.deleteAll();
        personalityIndexService.configureIndex();
        // Feeds data from the test resource directory into the service, with "author" as the
        // attribute argument.
        Importer importer = new PersonalityIndexFileImporterImpl(personalityIndexService, "author", "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta");
        importer.importData();
        // The database is shut down at the end of setup, before any test body runs.
        graphDatabaseService.shutdown();
    }

    /**
     * Disabled; when enabled it passes the context file path, "100" and a third string to the
     * probe's main method.
     */
    @Test(enabled = false)
    public void runProbeTest() {
        String[] argv = {"src/test/resources/personality-resources-neo4j.xml", "100", "asdasd"};
        PersonalityIndexFetchStressProbe.main(argv);
    }
}
