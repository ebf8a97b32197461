package eu.quavaza.example;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import eu.quavaza.service.sitemap.RemoteSitemapManager;
import eu.quavaza.service.sitemap.SitemapBundle;
import eu.quavaza.service.sitemap.SitemapIndexItem;
import eu.quavaza.service.sitemap.SitemapManager;
import eu.quavaza.service.sitemap.SitemapPartType;
import eu.quavaza.service.statistics.QuavazaStatistics;
import eu.quavaza.service.statistics.RemoteStatisticsManager;
import eu.quavaza.service.statistics.StatisticsManager;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;
import eu.quavaza.service.storage.RemoteQuavazaStorage;
import eu.quavaza.service.storage.RemoteQuavazaStorageWriter;
import eu.quavaza.service.storage.RemoteQuavazaStorageIteratorMetadata;

/**
 * Does the part of the host that the Quavaza services are written for: wires them
 * (quavaza-host-example.xml) on the catalog and archive stand-ins and calls each job through its
 * Remote face, printing what comes back.
 */
public class QuavazaHostExample {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("eu/quavaza/example/quavaza-host-example.xml");
		try {
			// storage: a record written through the writer's face, read through the storage's face
			RemoteQuavazaStorageWriter writer = context.getBean(RemoteQuavazaStorageWriter.class);
			RemoteQuavazaStorage storage = context.getBean(RemoteQuavazaStorage.class);
			ItemRecord record = new ItemRecord("urn:quavaza:doc:1");
			record.getMetadataParts().add(new MetadataPart("urn:quavaza:doc:1", "title", "Graphs of people"));
			writer.saveRecord(record);
			System.out.println("storage: part title of urn:quavaza:doc:1 = " + storage.fetchMetadataPart("urn:quavaza:doc:1", "title"));
			RemoteQuavazaStorageIteratorMetadata iterator = storage.iterateRecords(new String[0], new String[] { "title" });
			List<ItemRecord> chunk = storage.getNextIteratorChunk(iterator.getToken());
			System.out.println("storage: records listed = " + (chunk == null ? 0 : chunk.size()));

			// sitemap: a bundle saved by the manager, the index and the bundle read through the Remote face
			SitemapBundle bundle = new SitemapBundle(0);
			bundle.getUrls().addAll(Arrays.asList("http://localhost/element/urn:quavaza:doc:1"));
			context.getBean(SitemapManager.class).saveItem(bundle, SitemapPartType.PUBLICATIONS);
			RemoteSitemapManager sitemaps = context.getBean(RemoteSitemapManager.class);
			for (SitemapIndexItem item : sitemaps.loadIndex().getSitemapsItems()) {
				System.out.println("sitemap: index item " + item.getLocation() + ", bundle urls = "
						+ sitemaps.loadItem(item.getLocation()).getUrls());
			}

			// statistics: counts saved by the manager, read through the Remote face
			QuavazaStatistics statistics = new QuavazaStatistics();
			statistics.getCounts().put("publications", 1L);
			context.getBean(StatisticsManager.class).saveStatistics(statistics);
			System.out.println("statistics: counts = " + context.getBean(RemoteStatisticsManager.class).loadStatistics().getCounts());
		} finally {
			context.close();
		}
	}
}
