/*
 * Unit-tests how SolrFulltextIndexService routes writes and reads a single document, with mocks in
 * place of the pre-index server, the session manager with its session, and the Solr index. Outside
 * a batch, adds and deletes go to the pre-index server; between beginBatch and commitBatch or
 * rollbackBatch they go to the session from createSession, and once the batch ends they go to the
 * pre-index server again. getDocumentById turns a Solr hit from the index's query into a document,
 * and gives null when the result list is empty.
 */
package pl.edu.sybeto.synat.services.index.solr;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.Arrays;
import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.PreIndexServer;
import pl.edu.sybeto.synat.services.index.solr.manage.SimpleSolrIndexManager;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;
import pl.edu.sybeto.synat.services.index.solr.search.IndexSessionManager;
import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

public class SolrFulltextIndexServiceTest {

    private SolrFulltextIndexService service;
    private PreIndexServer preIndexServer;
    private IndexSessionManager sessionManager;
    private IndexSession session;
    private SolrIndex<FulltextIndexSchema> index;

    @SuppressWarnings("unchecked")
    @BeforeMethod
    public void setUp() {
        preIndexServer = mock(PreIndexServer.class);
        sessionManager = mock(IndexSessionManager.class);
        session = mock(IndexSession.class);
        // isOpened is stubbed to true so the session handed out by createSession counts as open.
        when(session.isOpened()).thenReturn(true);
        when(sessionManager.createSession()).thenReturn(session);
        index = mock(SolrIndex.class);
        // A real SimpleSolrIndexManager wraps the mocked index, so the read tests' queries reach
        // the stub set on index.query.
        SimpleSolrIndexManager indexManager = new SimpleSolrIndexManager();
        indexManager.setIndex(index);
        service = new SolrFulltextIndexService();
        service.setPreIndexServer(preIndexServer);
        service.setIndexSessionManager(sessionManager);
        service.setIndexManager(indexManager);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void writesOutsideBatchGoToThePreIndexServer() {
        // Without beginBatch each call goes straight to the pre-index server, its varargs turned
        // into a list, and the session is never written.
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        service.addDocuments(document);
        service.deleteDocuments("a", "b");
        verify(preIndexServer).addDocuments(Arrays.asList(document));
        verify(preIndexServer).delete(Arrays.asList("a", "b"));
        verify(session, never()).add(any(Collection.class));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void writesInBatchGoToOneSessionCommittedTogether() {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        // From beginBatch on, writes collect in the one session until it is committed.
        service.beginBatch();
        service.addDocuments(document);
        service.deleteDocuments("a");
        service.commitBatch();
        verify(session).add(Arrays.asList(document));
        verify(session).delete(Arrays.asList("a"));
        verify(session).commit();
        verify(preIndexServer, never()).addDocuments(any(Collection.class));
        // After commitBatch the batch is over, so this add goes to the pre-index server again.
        service.addDocuments(document);
        verify(preIndexServer).addDocuments(Arrays.asList(document));
    }

    @Test
    public void rollbackEndsTheBatch() {
        service.beginBatch();
        service.deleteDocuments("a");
        // Rollback discards the batch: the session is rolled back and never committed.
        service.rollbackBatch();
        verify(session).rollback();
        verify(session, never()).commit();
    }

    @Test
    public void documentIsReadBackById() throws Exception {
        SolrDocument found = new SolrDocument();
        found.addField("id", "doc:1");
        // The two title values become two fields named title, and the id is kept as the document
        // id rather than as a field, hence the size of 2.
        found.addField("title", "First");
        found.addField("title", "Second");
        SolrDocumentList list = new SolrDocumentList();
        list.add(found);
        QueryResponse response = mock(QueryResponse.class);
        when(response.getResults()).thenReturn(list);
        // Any query reaches this stub, so the test does not depend on how the service builds its
        // id query.
        when(index.query(any(SolrQuery.class))).thenReturn(response);

        FulltextIndexDocument document = service.getDocumentById("doc:1");
        assertEquals(document.getId(), "doc:1");
        assertEquals(document.getFields().size(), 2);
        for (FulltextDocumentField field : document.getFields()) {
            assertEquals(field.getName(), "title");
        }
    }

    @Test
    public void missingDocumentGivesNull() throws Exception {
        QueryResponse response = mock(QueryResponse.class);
        // An empty result list stands for an id with no document.
        when(response.getResults()).thenReturn(new SolrDocumentList());
        when(index.query(any(SolrQuery.class))).thenReturn(response);
        assertNull(service.getDocumentById("none"));
    }
}
