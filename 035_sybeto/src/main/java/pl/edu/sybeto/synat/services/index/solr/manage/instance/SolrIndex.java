package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;

import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchParserException;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;

/**
 * Common operations on {@link SolrServer} delegator.
 * <br/>
 * The index is query/update server independent therefore frontend service should deal with it.
 * 
 *
 */
public interface SolrIndex<IS extends FulltextIndexSchema> {

    /**
     * Exceution of index query.
     * 
     * @param solrQuery
     *      SolrQuery object to search for
     * @return
     *      QueryResponse holding query result.
     * @throws SearchParserException
     */
    QueryResponse query(SolrQuery solrQuery) throws SearchParserException;


    /**
     * Access <b>this</b> frontend update solr server.
     * 
     * @return
     *      Update server instance.
     */
    SolrServer getUpdateServer();


    /**
     * Return current index schema.
     * 
     * @return
     *      index schema
     */
    IS getSchema();


    /**
     * Allows to override current schema.
     * 
     * @param newSchema
     *      new schema
     */
    void setSchema(IS newSchema);


    /**
     * Check if there are any modification in underline index and refresh schema if needed.
     */
    void refreshSchema();
}
