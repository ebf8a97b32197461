/*
 * Exercises a full-text index service in the shared test container through three client paths: a
 * registry facade built by hand on the registry's HTTP invoker export, the shared registry facade,
 * and raw HTTP posts carrying either protobuf bytes or plain-text query bodies. Most tests add
 * documents whose name holds a word with a System.nanoTime suffix, search for that word and check
 * the hit count and ids. The suffix keeps documents from other tests and earlier runs out of the
 * hits. Two helpers build the one-field documents and name queries that the typed tests share.
 */
package pl.edu.sybeto.synat.services.index.solr;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;

import org.springframework.context.support.StaticApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.registry.DefaultConnectorManager;
import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.connector.registry.ServiceProxyFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocumentList;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextIndexDocumentsToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextSearchQueryToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf.FulltextSearchResultsToProtoConverter;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.services.registry.proxy.HttpInvokeServiceProxyFactory;
import pl.edu.sybeto.synat.services.registry.proxy.interceptors.DefaultClientInterceptorUtil;

/**
 * The publication index of the container: documents added through its export (found through the
 * registry) and through its REST face (protobuf bodies) are found by a search.
 */
public class FulltextIndexContainerTest {

    /**
     * The only field is "name", which is also the only field every query in this class searches.
     */
    private static FulltextIndexDocument document(String id, String name) {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(id);
        document.addField("name", name);
        return document;
    }

    /**
     * Asks for hits 0 to 9 matching the word in the name field and requests the name field back in
     * each hit, which the export test reads with getField.
     */
    private static FulltextSearchQuery nameQuery(String word) {
        return new FulltextSearchQuery(0, 10, new ResultsFormat(new FieldRequest("name", true)), new FieldCriterion("name", word));
    }

    @Test
    public void documentsAddedThroughTheExportAreFound() throws Exception {
        // Builds the facade by hand rather than through SharedContainer.registry(), so this path
        // reaches the serviceRegistry_httpinvoker export directly; afterPropertiesSet must run
        // first, or getObject has no proxy to return.
        HttpInvokerProxyFactoryBean registryProxy = new HttpInvokerProxyFactoryBean();
        registryProxy.setServiceInterface(ServiceRegistry.class);
        registryProxy.setServiceUrl(SharedContainer.url() + "serviceRegistry_httpinvoker");
        registryProxy.afterPropertiesSet();
        HttpInvokeServiceProxyFactory proxyFactory = new HttpInvokeServiceProxyFactory();
        proxyFactory.setClientInterceptorUtil(new DefaultClientInterceptorUtil());
        // The connector manager is given one proxy factory, the HTTP invoker one, alongside the
        // single "httpinvoker" name.
        ServiceRegistryFacadeImpl registry = new ServiceRegistryFacadeImpl((ServiceRegistry) registryProxy.getObject(),
                new DefaultConnectorManager(Arrays.<ServiceProxyFactory> asList(proxyFactory)), new String[] { "httpinvoker" },
                new DefaultServiceVersionComparator());
        // An empty StaticApplicationContext is set before the first getService call below.
        registry.setApplicationContext(new StaticApplicationContext());
        FulltextIndexService index = registry.getService("Index", FulltextIndexService.class).getService();

        // The unique word means the count of 1 below can only be export-1, even in an index shared
        // with other tests.
        String word = "kangaroo" + System.nanoTime();
        // export-2 lacks the word and stands as the document that must not match.
        index.addDocuments(document("export-1", word + " of the plains"), document("export-2", "wombat"));
        FulltextSearchResults results = index.performSearch(nameQuery(word));

        assertEquals(results.getCount(), 1);
        assertEquals(results.getResults().get(0).getDocId(), "export-1");
        // The stored value comes back whole, because nameQuery's ResultsFormat asks for the name
        // field.
        assertEquals(results.getResults().get(0).getField("name").getValues(), new String[] { word + " of the plains" });
    }

    @Test
    public void filterWithNotOperatorExcludesMatchingDocuments() {
        // Goes through the shared registry facade instead of building one.
        FulltextIndexService index = SharedContainer.registry().getService("Index", FulltextIndexService.class).getService();
        String word = "wallaby" + System.nanoTime();
        index.addDocuments(document("filter-1", word + " red"), document("filter-2", word + " blue"));
        FulltextSearchQuery query = nameQuery(word);
        // The NOT filter drops every hit whose name matches "blue", so of the two documents
        // holding the word only filter-1 remains.
        query.getFilterQueryCriteria().add(new FieldCriterion("name", "blue", SearchOperator.NOT));

        FulltextSearchResults results = index.performSearch(query);

        assertEquals(results.getCount(), 1);
        assertEquals(results.getResults().get(0).getDocId(), "filter-1");
    }

    @Test
    public void documentsAddedThroughTheRestFaceAreFound() throws Exception {
        // The REST face of CollectionIndex is addressed by its service id as a path segment; the
        // last assertion checks that the reported id agrees.
        String url = SharedContainer.url() + "CollectionIndex/";
        RestTemplate rest = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        // Both the request and the accepted reply are application/x-protobuf, so the bodies are
        // serialized messages made by the API's converters.
        headers.setContentType(new MediaType("application", "x-protobuf"));
        headers.setAccept(Arrays.asList(new MediaType("application", "x-protobuf")));
        String word = "platypus" + System.nanoTime();
        FulltextIndexDocumentList documents = new FulltextIndexDocumentList(Arrays.asList(document("rest-1", word + " collection")));

        // The reply is not read; an error status makes RestTemplate throw and ends the test.
        rest.postForObject(url + "addDocuments", new HttpEntity<byte[]>(
                new FulltextIndexDocumentsToProtoConverter().convertFrom(documents).toByteArray(), headers), byte[].class);
        byte[] found = rest.postForObject(url + "search", new HttpEntity<byte[]>(
                new FulltextSearchQueryToProtoConverter().convertFrom(nameQuery(word)).toByteArray(), headers), byte[].class);

        // The reply bytes are parsed as a SearchResultsProto and turned back into the API result
        // type by the matching converter.
        FulltextSearchResults results = new FulltextSearchResultsToProtoConverter().convertFrom(SearchResultsProto.parseFrom(found));
        assertEquals(results.getCount(), 1);
        assertEquals(results.getResults().get(0).getDocId(), "rest-1");
        assertEquals(rest.getForObject(url + "serviceId", String.class), "CollectionIndex");
    }

    @Test
    public void validateQueryTakesFieldCriterionWithoutParserOperatorAndRefusesUnparsableOne() {
        // validateQuery takes a plain-text query and answers a query it refuses with a client
        // error.
        String url = SharedContainer.url() + "Index/validateQuery";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        RestTemplate rest = new RestTemplate();

        // Without parse_flag the criterion must be accepted; any error status throws here and
        // fails the test.
        rest.postForObject(url, new HttpEntity<String>("criteria { field_criteria { field: \"name\" value: \"kangaroo\" } }", headers), String.class);
        try {
            // With parse_flag set, the value "kang(" must be refused as unparsable.
            rest.postForObject(url, new HttpEntity<String>("criteria { field_criteria { field: \"name\" value: \"kang(\" parse_flag: true } }", headers), String.class);
            // Reached only if the post above returned normally.
            throw new AssertionError("an unparsable query was valid");
        } catch (HttpClientErrorException e) {
            // Only 422 Unprocessable Entity passes; other client errors fail this assertion, and
            // server errors are not caught at all.
            assertEquals(e.getStatusCode().value(), HttpStatus.UNPROCESSABLE_ENTITY.value());
        }
    }

    @Test
    public void fieldCriterionJoinsItsWordsByItsParserOperator() {
        String url = SharedContainer.url() + "Index/";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        headers.setAccept(Arrays.asList(MediaType.TEXT_PLAIN));
        RestTemplate rest = new RestTemplate();
        String word = "kangaroo" + System.nanoTime();
        // The stored name holds the unique word plus two other words; the search below pairs the
        // word with "wombat", which the document lacks.
        rest.postForObject(url + "addDocuments", new HttpEntity<String>("documents { document_id: \"op-1\" fields { name: \"name\" value: \""
                + word + " jumps high\" } }", headers), String.class);

        // Four runs: AND and OR, each once without and once with parse_flag, so the operator must
        // join the words in both modes.
        for (String parse : new String[] { "", " parse_flag: true" }) {
            for (String operator : new String[] { "AND", "OR" }) {
                String found = rest.postForObject(url + "search", new HttpEntity<String>("criteria { field_criteria { field: \"name\" value: \"wombat "
                        + word + "\" parser_operator: " + operator + parse + " } } first: 0 size: 10", headers), String.class);
                // With AND both "wombat" and the word must occur, so op-1 is absent; with OR one
                // suffices and op-1 is found; the message names the case and the raw reply.
                assertEquals(found.contains("doc_id: \"op-1\""), "OR".equals(operator), operator + parse + ": " + found);
            }
        }
    }
}
