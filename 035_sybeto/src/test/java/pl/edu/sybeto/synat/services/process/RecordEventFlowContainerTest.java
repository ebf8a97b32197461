/*
 * Drives the process manager's flows end to end in the shared container: records stored through
 * the store, an added annotation and manual runs of the fulltextCleaner flow, each followed by
 * polling until the flow's effect shows in the Index service or the attempts run out. The registry
 * and the record listener pick up changes only now and then, so the helpers store documents again
 * every ten attempts and poll once a second. Ids carry nanoTime stamps to keep runs apart, and
 * most tests delete their records before asserting, so other tests that list the whole store do
 * not see them.
 */
package pl.edu.sybeto.synat.services.process;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;

/**
 * The event flow in the shared container: a record stored through the store is reported
 * to the broker, the record listener of the process manager (ProcessManager) starts the record
 * indexing flow, and the record's element is then found by a fulltext search.
 */
public class RecordEventFlowContainerTest {

	/**
	 * Created inside the test and kept in a field so closeClient can close it after the class,
	 * even when the test fails.
	 */
	private ClassPathXmlApplicationContext clientContext;

	@AfterClass(alwaysRun = true)
	public void closeClient() {
		// Still null when the test failed before creating the context.
		if (clientContext != null) {
			clientContext.close();
		}
	}

	@Test
	public void storedRecordIsFoundInTheIndex() throws Exception {
		// Defaults store.mongodb.port to "0" only when no value was given, leaving an explicit
		// setting untouched.
		if (System.getProperty("store.mongodb.port") == null) {
			System.setProperty("store.mongodb.port", "0");
		}
		String url = SharedContainer.url();
		// The false flag defers refresh, so the placeholder configurer below is added before any
		// bean is created.
		clientContext = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/services/process/process-client-test.xml" }, false);
		PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
		Properties properties = new Properties();
		// registryUrl points the client beans at the shared container's registry export.
		properties.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
		placeholders.setProperties(properties);
		clientContext.addBeanFactoryPostProcessor(placeholders);
		// Builds the beans with the placeholders resolved; getBean before this would fail.
		clientContext.refresh();
		StatelessStore store = clientContext.getBean("store", StatelessStore.class);
		FulltextIndexService index = clientContext.getBean("index", FulltextIndexService.class);

		String word = "platypus" + System.nanoTime();
		YElement element = new YElement("bwmeta1.element.process-test-" + word);
		element.addName(new YName(YLanguage.English, word + " of the rivers", "canonical"));
		// Gives the element the journal-article level; publicationDocumentHasWhatThePortalAsksFor
		// covers a record with no level.
		element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
		FulltextSearchQuery query = new FulltextSearchQuery(0, 10, new ResultsFormat(), new FieldCriterion("name", word, SearchOperator.AND));
		FulltextSearchResults results = null;
		// the registry reads the container every 10 s; the listener takes the events every 2 s
		for (int attempt = 0; attempt < 60; attempt++) {
			try {
				// Stores the record on attempts 0, 10, 20 and so on, so a store made before the
				// registry or the listener was ready is repeated.
				if (attempt % 10 == 0) {
					DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null);
				}
				results = index.performSearch(query);
				if (results.getCount() > 0) {
					break;
				}
			} catch (RuntimeException e) {
				if (attempt == 59) {
					throw e;
				}
			}
			// One second per attempt gives up to about a minute in all.
			Thread.sleep(1000);
		}
		// the record goes again (other tests of the shared container list the whole store)
		new DefaultBatchBuilder(store).deleteRecord(new RecordId(element.getId())).execute();
		assertEquals(results.getCount(), 1);
		assertEquals(results.getResults().get(0).getDocId(), element.getId());
	}

	/**
	 * The fulltext cleaner flow through the process manager: a document whose record the store lacks goes, and
	 * so does one whose record the store holds deleted (stored and deleted with an event tag that no flow takes).
	 */
	@Test
	public void fulltextCleanerRemovesDocumentWithoutRecord() throws Exception {
		FulltextIndexService index = SharedContainer.registry().getService("Index", FulltextIndexService.class).getService();
		StatelessStore store = SharedContainer.registry().getService("Store", StatelessStore.class).getService();
		// The orphan goes into the index directly and never has a record in the store.
		FulltextIndexDocumentImpl orphan = new FulltextIndexDocumentImpl();
		orphan.setId("bwmeta1.element.process-test-orphan" + System.nanoTime());
		orphan.addField("name", "orphaned document");
		orphan.addField("all", "orphaned document");
		// Its id matches a record that is stored and then deleted, so the store knows the id only
		// as deleted.
		FulltextIndexDocumentImpl deleted = new FulltextIndexDocumentImpl();
		deleted.setId(orphan.getId() + "-deleted");
		deleted.addField("all", "document of a deleted record");
		YElement element = new YElement(deleted.getId());
		element.addName(new YName(YLanguage.English, "deleted record", "canonical"));
		// With this tag the indexing flow does not take the store events, so the document added
		// below can only be removed by the cleaner.
		DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), "destinationFlow:none");
		DefaultBatchBuilder deletion = new DefaultBatchBuilder(store);
		deletion.withEventTag("destinationFlow:none");
		deletion.deleteRecord(new RecordId(element.getId())).execute();
		index.addDocuments(orphan, deleted);
		ProcessManager manager = SharedContainer.registry().getService("ProcessManager", ProcessManager.class).getService();

		// the flow finds Index through the container's registry, which reads the container every 10 s
		for (int attempt = 0; attempt < 30 && (index.getDocumentById(orphan.getId()) != null || index.getDocumentById(deleted.getId()) != null); attempt++) {
			// Each attempt starts a new cleaner run and waits up to 60 × 0.5 s = 30 s for it to
			// end; the loop stops once both documents are gone, after at most 30 runs.
			String processId = manager.start("fulltextCleaner", new HashMap<String, Serializable>());
			for (int i = 0; i < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); i++) {
				Thread.sleep(500);
			}
		}

		// Both ids must be gone even if the loop ran out of attempts.
		assertNull(index.getDocumentById(orphan.getId()));
		assertNull(index.getDocumentById(deleted.getId()));
	}

	/**
	 * The record indexing flow builds the whole publication document, with what the portal asks for (the
	 * ancestors, the disciplines, the creator of the tag createdByUser), and indexes a record without a level too.
	 */
	@Test
	public void publicationDocumentHasWhatThePortalAsksFor() throws Exception {
		FulltextIndexService index = SharedContainer.registry().getService("Index", FulltextIndexService.class).getService();
		String stamp = String.valueOf(System.nanoTime());
		// The stamp makes every id, the journal id, the discipline and the user unique, so each
		// search below can expect exactly the one article.
		YElement article = new YElement("bwmeta1.element.process-test-article" + stamp);
		article.addName(new YName(YLanguage.English, "Creep of pipes", "canonical"));
		// The ancestor of level hierarchy_Journal_Journal is searched below in the field
		// ancestorId___ followed by that level.
		article.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article"))
				.addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "bwmeta1.element.process-test-journal" + stamp)));
		article.addCategoryRef(new YCategoryRef("disciplines", "discipline" + stamp));
		Document<YExportable> published = new Document<YExportable>(article.getId(), article);
		// The tag sits on the stored document, not on the element, and is searched below as
		// contributorUid.
		published.addTagByKey("createdByUser", "user" + stamp);
		// plain has no structure and so no level; it must still be indexed.
		YElement plain = new YElement("bwmeta1.element.process-test-nolevel" + stamp);
		plain.addName(new YName(YLanguage.English, "Notes", "canonical"));

		// Stores both documents until each can be found by id; find itself searches once with no
		// retries.
		storeUntil(() -> !find(index, "id", plain.getId()).isEmpty() && !find(index, "id", article.getId()).isEmpty(),
				published, new Document<YExportable>(plain.getId(), plain));
		// The records go before the assertions, so a failing assertion does not leave them in the
		// store.
		deleteRecords(article.getId(), plain.getId());

		// Each search expects exactly the article's id, so the plain record must not carry these
		// fields.
		assertEquals(find(index, "ancestorId___bwmeta1.level.hierarchy_Journal_Journal", "bwmeta1.element.process-test-journal" + stamp), Arrays.asList(article.getId()));
		assertEquals(find(index, "categories", "discipline" + stamp), Arrays.asList(article.getId()));
		assertEquals(find(index, "contributorUid", "user" + stamp), Arrays.asList(article.getId()));
	}

	/** An annotation added to annotation-service builds its target's document anew. */
	@Test
	public void annotationReindexesItsTarget() throws Exception {
		FulltextIndexService index = SharedContainer.registry().getService("Index", FulltextIndexService.class).getService();
		YElement element = new YElement("bwmeta1.element.process-test-annotated" + System.nanoTime());
		element.addName(new YName(YLanguage.English, "Annotated", "canonical"));
		// Waits until the element's own record is indexed, then removes its document so that only
		// a reindex caused by the annotation can bring it back.
		storeUntil(() -> index.getDocumentById(element.getId()) != null, new Document<YExportable>(element.getId(), element));
		index.deleteDocuments(element.getId());
		AnnotationService annotations = SharedContainer.registry().getService("annotation-service", AnnotationService.class).getService();
		// A missing annotation id gives null rather than an exception.
		assertNull(annotations.getNewestAnnotationVersion("no-such-annotation"));

		// The annotation targets the element's id, made unique by the nanoTime suffix.
		annotations.addAnnotation(new Annotation("a-" + element.getId(), "new", "public", "comment", new AnnotationBody("text", "Fine")), element.getId(), "u1");

		// Polls up to 30 times, a second apart, for the document to reappear.
		for (int attempt = 0; attempt < 30 && index.getDocumentById(element.getId()) == null; attempt++) {
			Thread.sleep(1000);
		}
		// The outcome is taken before deleteRecords so the record is removed whatever the result.
		boolean reindexed = index.getDocumentById(element.getId()) != null;
		deleteRecords(element.getId());
		assertTrue(reindexed);
	}

	/** A record that the flow skips shows its exception in the statistics of the run. */
	@Test
	public void skippedRecordShowsInTheRunStatistics() throws Exception {
		ProcessManager manager = SharedContainer.registry().getService("ProcessManager", ProcessManager.class).getService();
		String stamp = String.valueOf(System.nanoTime());
		YElement element = new YElement("bwmeta1.element.process-test-skipped" + stamp);
		element.addName(new YName(YLanguage.English, "Skipped", "canonical"));
		Document<YExportable> document = new Document<YExportable>(element.getId(), element);
		// createdByUserTimestamp holds a non-number, so the flow's parse of it fails and the
		// record is skipped with a NumberFormatException naming the value.
		document.addTagByKey("createdByUserTimestamp", "soon" + stamp);
		// A one-element array lets the lambda below keep the exception it finds, since a lambda
		// cannot assign to a local variable.
		String[] exceptions = new String[1];

		storeUntil(() -> {
			// Scans the statistics of every run, since the run that handled this record is not
			// known; storeUntil repeats the scan each second.
			for (String processId : manager.listStatistics()) {
				for (String exception : manager.getDetailedProcessStats(processId, false).getExceptions()) {
					// Keeps the last exception mentioning this run's stamp, so exceptions from
					// other records never match.
					exceptions[0] = exception.contains("soon" + stamp) ? exception : exceptions[0];
				}
			}
			return exceptions[0] != null;
		}, document);
		deleteRecords(element.getId());

		// The exception is reported as its class name followed by its message.
		assertEquals(exceptions[0], "java.lang.NumberFormatException: For input string: \"soon" + stamp + "\"");
	}

	/**
	 * Returns the ids of at most the first 10 hits where the field matches the value, in result
	 * order, or an empty list when nothing is indexed yet.
	 */
	private static List<String> find(FulltextIndexService index, String field, String value) {
		List<String> ids = new ArrayList<String>();
		for (FulltextSearchResult result : index.performSearch(new FulltextSearchQuery(0, 10, new ResultsFormat(), new FieldCriterion(field, value, SearchOperator.AND))).getResults()) {
			ids.add(result.getDocId());
		}
		return ids;
	}

	/** Stores the documents (again every 10 s: the registry reads the container every 10 s) until the condition holds. */
	@SafeVarargs
	private static void storeUntil(Callable<Boolean> condition, Document<YExportable>... documents) throws Exception {
		StatelessStore store = SharedContainer.registry().getService("Store", StatelessStore.class).getService();
		for (int attempt = 0; attempt < 60; attempt++) {
			try {
				// Storing on attempts 0, 10, up to 50 means each document is stored at most six
				// times.
				if (attempt % 10 == 0) {
					for (Document<YExportable> document : documents) {
						DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(document, null);
					}
				}
				// The condition runs on every attempt; a RuntimeException it throws while services
				// are not yet reachable counts as a failed attempt.
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				// Only the last attempt's exception is rethrown; if the condition is still false
				// after 60 attempts the method returns normally and the caller's assertions
				// decide.
				if (attempt == 59) {
					throw e;
				}
			}
			Thread.sleep(1000);
		}
	}

	/** Deletes the records again (other tests of the shared container list the whole store). */
	private static void deleteRecords(String... ids) {
		// Each id gets its own batch, and an exception from one delete stops the remaining ones.
		StatelessStore store = SharedContainer.registry().getService("Store", StatelessStore.class).getService();
		for (String id : ids) {
			new DefaultBatchBuilder(store).deleteRecord(new RecordId(id)).execute();
		}
	}
}
