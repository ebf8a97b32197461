/*
 * Checks how SolrMapper turns a Solr query response into search results: a hit with an id and a
 * score gives one result whose document id is the Solr id and whose only field is "id".
 */
package pl.edu.sybeto.synat.services.index.solr.model.mapping;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

public class SolrMapperTest {

    /** A hit keeps its id as the result field "id", which StoreYElementFixTool and the result transformers read. */
    @Test
    public void hitKeepsItsIdAsAResultField() {
        SolrDocument found = new SolrDocument();
        found.addField("id", "doc:1");
        // The score must not become a result field, which is why exactly one field is expected.
        found.addField("score", 1.5f);
        SolrDocumentList list = new SolrDocumentList();
        list.add(found);
        QueryResponse response = mock(QueryResponse.class);
        when(response.getResults()).thenReturn(list);

        FulltextSearchResult hit = new SolrMapper().mapSolrToSearchResults(response).getResults().get(0);
        assertEquals(hit.getDocId(), "doc:1");
        assertEquals(hit.getFields().size(), 1);
        ResultField id = hit.getFields().get(0);
        assertEquals(id.getName(), "id");
        assertEquals(id.getValues(), new String[] { "doc:1" });
    }
}
