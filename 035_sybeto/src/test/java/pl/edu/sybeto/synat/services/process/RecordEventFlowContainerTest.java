package pl.edu.sybeto.synat.services.process;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;

/**
 * The event flow (jobs 14, 50) in the shared container: a record stored through the store is reported
 * to the broker, the record listener of the process manager (ProcessManager) starts the record
 * indexing flow, and the record's element is then found by a fulltext search.
 */
public class RecordEventFlowContainerTest {

	private ClassPathXmlApplicationContext clientContext;

	@AfterClass(alwaysRun = true)
	public void closeClient() {
		if (clientContext != null) {
			clientContext.close();
		}
	}

	@Test
	public void storedRecordIsFoundInTheIndex() throws Exception {
		if (System.getProperty("store.mongodb.port") == null) {
			System.setProperty("store.mongodb.port", "0");
		}
		String url = SharedContainer.url();
		clientContext = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/services/process/process-client-test.xml" }, false);
		PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
		Properties properties = new Properties();
		properties.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
		placeholders.setProperties(properties);
		clientContext.addBeanFactoryPostProcessor(placeholders);
		clientContext.refresh();
		StatelessStore store = clientContext.getBean("store", StatelessStore.class);
		FulltextIndexService index = clientContext.getBean("index", FulltextIndexService.class);

		String word = "platypus" + System.nanoTime();
		YElement element = new YElement("bwmeta1.element.process-test-" + word);
		element.addName(new YName(YLanguage.English, word + " of the rivers", "canonical"));
		element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
		FulltextSearchQuery query = new FulltextSearchQuery(0, 10, new ResultsFormat(), new FieldCriterion("name", word, SearchOperator.AND));
		FulltextSearchResults results = null;
		// the registry reads the container every 10 s; the listener takes the events every 2 s
		for (int attempt = 0; attempt < 60; attempt++) {
			try {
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
			Thread.sleep(1000);
		}
		// the record goes again (other tests of the shared container list the whole store)
		new DefaultBatchBuilder(store).deleteRecord(new RecordId(element.getId())).execute();
		assertEquals(results.getCount(), 1);
		assertEquals(results.getResults().get(0).getDocId(), element.getId());
	}

	/** The fulltext cleaner flow (row 54) through the process manager: a document whose record the store lacks goes. */
	@Test
	public void fulltextCleanerRemovesDocumentWithoutRecord() throws Exception {
		FulltextIndexService index = SharedContainer.registry().getService("Index", FulltextIndexService.class).getService();
		FulltextIndexDocumentImpl orphan = new FulltextIndexDocumentImpl();
		orphan.setId("bwmeta1.element.process-test-orphan" + System.nanoTime());
		orphan.addField("name", "orphaned document");
		orphan.addField("all", "orphaned document");
		index.addDocuments(orphan);
		ProcessManager manager = SharedContainer.registry().getService("ProcessManager", ProcessManager.class).getService();

		// the flow finds Index through the container's registry, which reads the container every 10 s
		for (int attempt = 0; attempt < 30 && index.getDocumentById(orphan.getId()) != null; attempt++) {
			String processId = manager.start("fulltextCleaner", new HashMap<String, Serializable>());
			for (int i = 0; i < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); i++) {
				Thread.sleep(500);
			}
		}

		assertNull(index.getDocumentById(orphan.getId()));
	}
}
