package pl.edu.sybeto.synat.services.index.solr;

import static org.testng.Assert.assertEquals;

import java.net.URI;
import java.util.Arrays;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocumentList;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextIndexDocumentsToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextSearchQueryToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextSearchResultsToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;

/**
 * The publication index of the container: documents added through its export (found through the
 * registry) and through its REST face (protobuf bodies) are found by a search.
 */
public class FulltextIndexContainerTest {

    private static FulltextIndexDocument document(String id, String name) {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(id);
        document.addField("name", name);
        return document;
    }

    private static FulltextSearchQuery nameQuery(String word) {
        return new FulltextSearchQuery(0, 10, new ResultsFormat(new FieldRequest("name", true)), new FieldCriterion("name", word));
    }

    @Test
    public void documentsAddedThroughTheExportAreFound() throws Exception {
        System.setProperty("integration.test.http.port", Integer.toString(URI.create(SharedContainer.url()).getPort()));
        ClassPathXmlApplicationContext registryContext = new ClassPathXmlApplicationContext(
                "pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
        try {
            ServiceRegistryFacadeImpl registry = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry", ServiceRegistry.class),
                    registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" }, new DefaultServiceVersionComparator());
            registry.setApplicationContext(registryContext);
            // the registry reads the container in the background
            ServiceProxy<FulltextIndexService> proxy = registry.getService("Index", FulltextIndexService.class);
            for (int attempt = 0; proxy == null && attempt < 30; attempt++) {
                Thread.sleep(1000);
                proxy = registry.getService("Index", FulltextIndexService.class);
            }
            FulltextIndexService index = proxy.getService();

            index.deleteDocuments("export-1", "export-2");
            index.addDocuments(document("export-1", "Kangaroo of the plains"), document("export-2", "Wombat"));
            FulltextSearchResults results = index.performSearch(nameQuery("kangaroo"));

            assertEquals(results.getCount(), 1);
            assertEquals(results.getResults().get(0).getDocId(), "export-1");
            assertEquals(results.getResults().get(0).getField("name").getValues(), new String[] { "Kangaroo of the plains" });
        } finally {
            registryContext.close();
            System.clearProperty("integration.test.http.port");
        }
    }

    @Test
    public void documentsAddedThroughTheRestFaceAreFound() throws Exception {
        String url = SharedContainer.url() + "CollectionIndex/";
        RestTemplate rest = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(new MediaType("application", "x-protobuf"));
        headers.setAccept(Arrays.asList(new MediaType("application", "x-protobuf")));
        FulltextIndexDocumentList documents = new FulltextIndexDocumentList(Arrays.asList(document("rest-1", "Platypus collection")));

        rest.delete(url + "deleteAll");
        rest.postForObject(url + "addDocuments", new HttpEntity<byte[]>(
                new FulltextIndexDocumentsToProtoConverter().convertFrom(documents).toByteArray(), headers), byte[].class);
        byte[] found = rest.postForObject(url + "search", new HttpEntity<byte[]>(
                new FulltextSearchQueryToProtoConverter().convertFrom(nameQuery("platypus")).toByteArray(), headers), byte[].class);

        FulltextSearchResults results = new FulltextSearchResultsToProtoConverter().convertFrom(SearchResultsProto.parseFrom(found));
        assertEquals(results.getCount(), 1);
        assertEquals(results.getResults().get(0).getDocId(), "rest-1");
        assertEquals(rest.getForObject(url + "serviceId", String.class), "CollectionIndex");
    }
}
