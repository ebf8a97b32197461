/*
 * Runs five rounds in which beginBatch, addDocuments and commitBatch are each submitted as a
 * separate task to a four-thread pool. The test waits on each future before submitting the next
 * call, so the three calls keep their order but may run on different pool threads. A task's
 * exception surfaces through get and fails the test. Each addDocuments task takes the next list
 * from the serialized data via the shared index field.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.readSerialzedData;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;

/**
 * Testy sprawdzające, czy warstwa transakcyjna ustrzeże przed nieprzewidzianym lub wadliwym użyciem importera przez różne wątki. Transakcja na bazie zostanie otwarta, ale
 * następnie zostanie przerzucona na drugi wątek, który zamknie/zapisze ją wcześniej, niż pierwotny wątek.
 *
 */
@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexSequenceThreadsTest extends AbstractTestNGSpringContextTests {

	private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/data/data.ser";

	// volatile makes the increment done on one pool thread visible to the next add task, which may
	// run on another thread.
	private volatile int index = 0;

	private List<List<RelationIndexDocument>> data = readSerialzedData(dataPath);

	@Autowired
	private RelationIndexService relationIndexThreadSaveService;

    // Field initializers run inside the constructor, so any checked exception from the data read
    // must be declared here.
    public RelationIndexSequenceThreadsTest() throws Exception {}

	// The 15000 ms limit makes a round that blocks fail the test instead of stalling the run.
	@Test(timeOut = 15000)
	public void runCommandsInSeparateThreadsTest() throws Exception {
		ExecutorService executorService = Executors.newFixedThreadPool(4);
		for (int i = 0; i < 5; i++) {
			// get blocks until beginBatch has finished, so the add task below cannot start before
			// the batch is opened.
			Future<String> beginBatchFuture = executorService.submit(getBeginBatchTask());
			System.out.println("Begin transaction in thread: " + beginBatchFuture.get());

			Future<String> addDocumentsFuture = executorService.submit(getAddDocumentsTask());
			System.out.println("Add document in thread: " + addDocumentsFuture.get());

			// Commit is submitted only after the add task's future has returned, keeping begin,
			// add, commit in order within each round.
			Future<String> commtiBatchFuture = executorService.submit(getCommitBatchTask());
			System.out.println("Commit transaction in thread: " + commtiBatchFuture.get());
		}
	}

	private Callable<String> getBeginBatchTask() {
		return new Callable<String>() {

			@Override
			public String call() {
				relationIndexThreadSaveService.beginBatch();
				return Thread.currentThread().getName();
			}
		};
	}

	private Callable<String> getCommitBatchTask() {
		return new Callable<String>() {

			@Override
			public String call() {
				relationIndexThreadSaveService.commitBatch();
				return Thread.currentThread().getName();
			}
		};
	}

	private Callable<String> getAddDocumentsTask() {
		return new Callable<String>() {

			@Override
			public String call() {
				// Five rounds take lists 0 to 4, so the serialized data must hold at least five
				// lists.
				relationIndexThreadSaveService.addDocuments(data.get(index++));
				return Thread.currentThread().getName();
			}
		};
	}

}
