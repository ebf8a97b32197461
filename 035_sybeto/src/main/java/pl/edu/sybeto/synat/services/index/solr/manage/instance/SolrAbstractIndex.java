/*
 * Base for SolrIndex implementations that holds the Solr server and the index schema. The schema
 * starts as an empty FulltextIndexSchemaImpl and is lazily replaced by one read from the server on
 * the first getSchema call. refreshSchema re-reads it unconditionally and setSchema overrides it.
 * All three synchronize on the instance, so a schema swap cannot race a read. Subclasses must
 * assign searchServer before the schema is first requested.
 */
package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import org.apache.solr.client.solrj.SolrServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;
import pl.edu.sybeto.synat.services.index.solr.metadata.util.Collector;

/**
 * Implementation shared by sub classes.
 * 
 *
 * @param <IS> {@link FulltextIndexSchema} implementation.
 */
public abstract class SolrAbstractIndex<IS extends FulltextIndexSchema> implements SolrIndex<IS> {

    /**
     *  Log utility.
     */
    protected static final Logger LOG = LoggerFactory.getLogger(SolrAbstractIndex.class);


    /**
     * Solr client server.
     */
    protected SolrServer searchServer;


    /**
     * Internal schema representation.
     */
    @SuppressWarnings("unchecked")
    protected IS schema = (IS) new FulltextIndexSchemaImpl();


    @SuppressWarnings("unchecked")
    @Override
    public final synchronized IS getSchema() {
        // While the schema is still empty, every call asks the server again. A null reply keeps
        // the empty schema, so the next call retries.
        if (schema.isEmpty()) {
            LOG.info("Lazy loading fields metadata from server.");

            IS currentSchema = (IS) Collector.requestCurrentSchema(searchServer);
            if (currentSchema != null) {
                schema = currentSchema;
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Schema: {}", schema);
            }
        }

        return schema;
    }


    @SuppressWarnings("unchecked")
    @Override
    public final synchronized void refreshSchema() {
        IS currentSchema = (IS) Collector.requestCurrentSchema(searchServer);
        // A null reply leaves the existing schema in place, so a failed refresh keeps the last
        // known schema.
        if (currentSchema != null) {
            schema = currentSchema;

            if (LOG.isDebugEnabled()) {
                LOG.debug("Refreshed schema: {}", schema);
            }
        }
    }


    @Override
    public final synchronized void setSchema(IS newSchema) {

        // A null argument is ignored, so setSchema(null) keeps the current schema.
        if (newSchema != null) {
            schema = newSchema;

            if (LOG.isDebugEnabled()) {
                LOG.debug("New schema set: {}", schema);
            }
        }
    }

}
