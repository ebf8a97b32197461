package pl.edu.sybeto.synat.content.coansys.importer.pool;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * A wrapper that extends {@link DefaultPooledObject} in order to provide silent closing of the underlying object that
 * implements {@link Closeable} interface.
 * 
 *
 * @param <T> the type of an underlying object (extends {@link Closeable})
 */
public class CloseablePooledObject<T extends Closeable> extends DefaultPooledObject<T> {
    /**
     * Default constructor.
     * 
     * @param object an underlying object
     */
    public CloseablePooledObject(T object) {
        super(object);
    }

    @Override
    public synchronized void invalidate() {
        // Closing quietly means a failing close never stops the pool from discarding the object;
        // the base invalidate logic is not called.
        IOUtils.closeQuietly(getObject());
    }
}
