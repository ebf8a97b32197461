package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import java.util.HashMap;
import java.util.Map;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.factory.GraphDatabaseFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

/**
 * One embedded graph database a folder for all Spring contexts of the JVM that name that folder:
 * the people index, its citations and its content similarity are deployed as separate services
 * (one context each) that work on one graph. The database shuts down when the last context that
 * opened it closes. The folder is the given one with the time this class loaded appended: a new one a JVM.
 */
public class SharedGraphDatabaseFactoryBean implements FactoryBean<GraphDatabaseService>, DisposableBean {

    /**
     * This is fixed once when the class loads. Beans of one JVM naming the same folder therefore
     * share one database, while each new JVM opens a fresh folder.
     */
    private static final long LOADED = System.currentTimeMillis();

    private static final Map<String, GraphDatabaseService> DATABASES = new HashMap<String, GraphDatabaseService>();

    /**
     * This holds how many beans hold each database. An entry exists exactly while DATABASES holds
     * that path, and it never drops below 1 there.
     */
    private static final Map<String, Integer> USERS = new HashMap<String, Integer>();

    private final String path;

    private GraphDatabaseService database;

    public SharedGraphDatabaseFactoryBean(String path) {
        this.path = path + "-" + LOADED;
    }

    /**
     * Each bean counts as one user however often this is called, because the database is kept
     * after the first call. Locks are taken in this order, bean then DATABASES, both here and in
     * destroy.
     */
    @Override
    public synchronized GraphDatabaseService getObject() {
        if (database == null) {
            synchronized (DATABASES) {
                database = DATABASES.get(path);
                if (database == null) {
                    database = new GraphDatabaseFactory().newEmbeddedDatabase(path);
                    DATABASES.put(path, database);
                    USERS.put(path, 0);
                }
                USERS.put(path, USERS.get(path) + 1);
            }
        }
        return database;
    }

    @Override
    public Class<?> getObjectType() {
        return GraphDatabaseService.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public synchronized void destroy() {
        // A bean that never handed out the database holds no count. A second destroy also counts
        // nothing, since the field is cleared at the end.
        if (database == null) {
            return;
        }
        synchronized (DATABASES) {
            int users = USERS.get(path) - 1;
            if (users == 0) {
                // Only the last user shuts the database down and removes both entries. A later
                // bean for the same path then opens it anew.
                DATABASES.remove(path).shutdown();
                USERS.remove(path);
            } else {
                USERS.put(path, users);
            }
        }
        database = null;
    }
}
