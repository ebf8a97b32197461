/*
 * Runs the index client example against the shared test container: waits until the
 * CollectionContentIndex full-text service is reachable through the registry, adds one RESOURCE
 * document to it, then runs the example bean in the same context.
 */
package pl.edu.sybeto.synat.sdk.client;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.container.SharedContainer;

/** IndexClientExample: the collection contents' RESOURCE documents are reported to the event bus collection.recordEvent. */
public class IndexClientExampleTest {

	@Test
	public void reportsResourceDocumentsToTheEventBus() throws Exception {
		System.setProperty("registryUrl", SharedContainer.url() + "serviceRegistry_httpinvoker");
		// Built after registryUrl is set; the finally block clears the property so later tests in
		// this JVM don't inherit it.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("client.xml");
		try {
			FulltextIndexService index = null;
			// the registry reads the container every 10 s
			for (int i = 0; index == null; i++) {
				try {
					index = context.getBean(ServiceClientHelper.class).createServiceClient(FulltextIndexService.class, "CollectionContentIndex");
					// A remote call that fails with a RuntimeException until the service is
					// registered; there are at most 31 attempts, one second apart, before the last
					// error is rethrown.
					index.getServiceId();
				} catch (RuntimeException e) {
					index = null;
					if (i == 30) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
			FulltextIndexDocument resource = new FulltextIndexDocumentImpl();
			// nanoTime keeps the id unique from run to run.
			resource.setId("resource-" + System.nanoTime());
			resource.addField("type", "RESOURCE");
			resource.addField("contentId", "bwmeta1.element.example");
			resource.addField("collectionId", "collection-1");
			index.addDocuments(resource);

			context.getBean(IndexClientExample.class).doInContext();
		} finally {
			context.close();
			System.clearProperty("registryUrl");
		}
	}
}
