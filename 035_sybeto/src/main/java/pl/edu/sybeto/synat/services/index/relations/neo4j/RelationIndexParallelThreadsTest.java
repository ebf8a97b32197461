/*
 * Writes lists of documents read from a serialized file through the relation index service from
 * many threads at once, each thread in its own batch. The test builds 40 tasks, runs them together
 * on a cached thread pool and waits for all of them. Each task calls beginBatch, addDocuments and
 * commitBatch in that order on its own thread and takes the next list via the shared index
 * counter. The test is marked enabled = false, so TestNG does not run it.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.readSerialzedData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

/**
 * Testy sprawdzające synchronizację przy dostępie do bazy danych Neo4j.
 *
 */
@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexParallelThreadsTest extends AbstractTestNGSpringContextTests {

	private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/data/data.ser";

	private volatile int index = 0;

	// Read while the instance is constructed; each list is the document batch for one task, so at
	// least 40 are needed for getTasks(40).
	private List<List<RelationIndexDocument>> data = readSerialzedData(dataPath);

	@Autowired
	private RelationIndexService relationIndexService;

	@Autowired
	private ElementRepository elementRepository;

    // Field initializers run inside the constructor, so any checked exception from the data read
    // above must be declared here.
    public RelationIndexParallelThreadsTest() throws Exception {}

	@BeforeMethod
	public void setUp() throws Exception {
		elementRepository.deleteAll();
	}

	@Test(enabled = false)
	public void runFullTransactionsInSeparateThreadsTest() throws Exception {
		ExecutorService executorService = Executors.newCachedThreadPool();
		// invokeAll returns only after every task has completed, normally or with an exception.
		List<Future<String>> futures = executorService.invokeAll(getTasks(40));
		for (Future<String> f : futures) {
			// get rethrows a failure inside a task as an ExecutionException, which fails the test.
			System.out.println("Begin transaction in thread: " + f.get());
		}
	}

	private Set<Callable<String>> getTasks(int amount) {
		// Each anonymous Callable uses identity equality, so the set keeps all of the requested
		// tasks.
		Set<Callable<String>> tasks = new HashSet<Callable<String>>();

		for (int i = 0; i < amount; i++) {
			tasks.add(getTask());

		}
		return tasks;
	}

	private Callable<String> getTask() {
		return new Callable<String>() {

			@Override
			public String call() {

				// Begin, add and commit all run on the thread executing this task, so each batch
				// is opened and closed by the same thread.
				relationIndexService.beginBatch();
				relationIndexService.addDocuments(data.get(index++));
				relationIndexService.commitBatch();
				return Thread.currentThread().getName();
			}
		};
	}
}
