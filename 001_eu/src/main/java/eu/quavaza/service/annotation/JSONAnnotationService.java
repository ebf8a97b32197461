/*
 * Narrows the inherited annotation lookup to public annotations and runs raw SPARQL queries
 * against a repository supplied through setRepository. The repository must be set before query is
 * called, because query opens its connection from it through OpenRDFConnectionUtils and closes
 * that connection before returning.
 */
package eu.quavaza.service.annotation;

import org.openrdf.OpenRDFException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.query.impl.MutableTupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;

public class JSONAnnotationService extends AnnotationService {

    private Repository repository;

    private AnnotationService annotationService;

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public String jsonInfo() {
        return "quavaZa provides JSON interface";
    }

    @Override
    public IAnnotation  getAnnotation (String resource){

        IAnnotation annotation = super.getAnnotation(resource);
        // Only annotations whose visibility is exactly "public" are returned; any other visibility,
        // or no annotation of the resource, yields null.
        if (annotation != null && annotation.getVisibility().equals("public"))
            return  annotation;
        else
            return null;
    }

    /**
     * Returns null instead of throwing when connecting or evaluation fails with an
     * OpenRDFException; other exceptions, such as runtime ones, propagate after the finally block
     * has closed the connection.
     */
    public TupleQueryResult query(String query) throws Exception {
        RepositoryConnection con = null;
        TupleQueryResult r = null;
        try {
            log.debug("SPARQL query ={}", query);
            con = OpenRDFConnectionUtils.getConnection(repository);
            // The result is wrapped while the connection is still open, because the finally block
            // closes the connection before the caller reads any rows.
            r = new MutableTupleQueryResult(con.prepareTupleQuery(QueryLanguage.SPARQL, query).evaluate());
        } catch (final OpenRDFException e) {
            log.error("Error during retrieving annotations: {}, the query was {} ", e, query);
        } finally {
            OpenRDFConnectionUtils.closeQuietly(con);
        }
        return r;
    }
}
