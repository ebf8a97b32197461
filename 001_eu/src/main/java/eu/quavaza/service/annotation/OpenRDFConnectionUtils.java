/*
 * Null-tolerant helpers for opening, closing and rolling back OpenRDF repository connections.
 * Connections from getConnection have auto-commit turned off, so a caller that writes must commit
 * or roll back itself before closing with close or closeQuietly.
 */
package eu.quavaza.service.annotation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.openrdf.OpenRDFException;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Class providing some utility methods to RepositoryConnection.
 */
public final class OpenRDFConnectionUtils {

    private static final Log logger = LogFactory.getLog(OpenRDFConnectionUtils.class);

    public static void close(RepositoryConnection conn) throws RepositoryException {
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * Discards any RepositoryException from close, so a finally block cannot throw over an
     * exception already in flight.
     */
    public static void closeQuietly(RepositoryConnection conn) {
        try {
            close(conn);
        } catch (RepositoryException e) {
        }
    }

    public static void rollback(RepositoryConnection conn) {
        if (conn != null) {
            try {
                conn.rollback();
            } catch (OpenRDFException e) {
            }
        }
    }

    public static RepositoryConnection getConnection(Repository repository) throws RepositoryException {
        RepositoryConnection conn = repository.getConnection();
        conn.setAutoCommit(false);
        return conn;
    }
}
