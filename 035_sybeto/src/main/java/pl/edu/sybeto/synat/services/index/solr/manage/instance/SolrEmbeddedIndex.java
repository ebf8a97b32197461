/*
 * Starts an in-process Solr CoreContainer from solr.xml in the given home directory and wraps one
 * named core in an EmbeddedSolrServer. That server handles both queries and updates. Construction
 * and each query run with the thread context class loader switched to a Solr or class loader,
 * which is put back afterwards. Query failures are mapped: a parse error anywhere in the cause
 * chain becomes SearchParserException, and anything else becomes GeneralServiceException. shutdown
 * releases the container.
 */
package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.lucene.queryParser.ParseException;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.core.CoreContainer;
import org.springframework.util.ClassUtils;
import org.xml.sax.SAXException;

import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchParserException;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.solr.model.config.EmbeddedConfig;

/**
 * Solrj embedded server protocol implementation.
 * 
 *
 * @param <IS> {@link FulltextIndexSchema} implementation.
 */
public final class SolrEmbeddedIndex<IS extends FulltextIndexSchema> extends SolrAbstractIndex<IS> {


    /**
     * Used by {@link EmbeddedSolrServer}.
     */
    private final CoreContainer container;


    /**
     * Create embedded server instance.
     * 
     * @param solrHomePath 
     *      The path to your default parent solr home.
     * @param coreName
     *      Core to manage.
     */
    public SolrEmbeddedIndex(final String solrHomePath, final String coreName) {
        File solrHome = new File(solrHomePath);
        // solr.xml is expected directly inside the home directory.
        File solrBaseFile = new File(solrHome, "solr.xml");
        ClassLoader classLoader = CoreContainer.class.getClassLoader();
        // Spring returns the previous loader only when it actually changed, otherwise null.
        ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
        try {
            container = new CoreContainer(solrHome.getPath(), solrBaseFile);

        } catch (SAXException e) {
            String msg = "Failed to load embedded server configuration (General SAX error): "
                    + solrBaseFile.getAbsolutePath();
            LOG.warn(msg, e);

            throw new GeneralServiceException(e, msg);
        } catch (ParserConfigurationException e) {
            String msg = "Failed to load embedded server configuration (Parsing error): "
                    + solrBaseFile.getAbsolutePath();
            LOG.warn(msg, e);

            throw new GeneralServiceException(e, msg);
        } catch (IOException e) {
            String msg = "Failed to load embedded server configuration (Access error): "
                    + solrBaseFile.getAbsolutePath();
            LOG.warn(msg, e);

            throw new GeneralServiceException(e, msg);
        } finally {
            // A null result means the loader was never changed, so nothing needs restoring.
            if (originalClassLoader!=null) {
                Thread.currentThread().setContextClassLoader(originalClassLoader);
            }

        }

        // The core name is not checked here; it is passed to the embedded server as given.
        EmbeddedSolrServer server = new EmbeddedSolrServer(container, coreName);

        searchServer = server;
    }


    /**
     * Create embedded server instance.
     * <br/>
     * A configuration snapshot of individual service is provided.
     * 
     * @param embeddedConfig
     * @param schema
     */
    public SolrEmbeddedIndex(final EmbeddedConfig embeddedConfig, final IS schema) {
        this(embeddedConfig.getSolrHome(), embeddedConfig.getCore());

        // setSchema ignores null, so a null schema keeps the empty default, which getSchema later
        // loads lazily from the server.
        setSchema(schema);
    }


    @Override
    public SolrServer getUpdateServer() {
        // The embedded server serves both queries and updates
        return searchServer;
    }


    @Override
    public QueryResponse query(final SolrQuery solrQuery) throws SearchParserException {
        ClassLoader classLoader = getClass().getClassLoader();
        // Unlike the constructor, queries switch to this class's own loader.
        ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
        try {
            return searchServer.query(solrQuery);
        } catch (SolrServerException solrServerException) {
            String msg = "Query failed: ";
            LOG.warn(msg, solrServerException);

            // getThrowables walks the whole cause chain. For example, a SolrServerException
            // wrapping another exception that wraps a Lucene ParseException still yields
            // SearchParserException.
            for (Throwable couse : ExceptionUtils.getThrowables(solrServerException)) {
                if (couse instanceof ParseException) {
                    // Only the query text is passed on; the cause is recorded by the warning
                    // above.
                    throw new SearchParserException(null, solrQuery.toString(), null);
                }
            }

            throw new GeneralServiceException(solrServerException, msg);
        } finally {
            if (originalClassLoader != null) {
                Thread.currentThread().setContextClassLoader(originalClassLoader);
            }
        }
    }


    /**
     * Shuts down the underlying core container.
     */
    public void shutdown() {
        // The query and update servers share this container, so this ends both.
        container.shutdown();
    }

}
