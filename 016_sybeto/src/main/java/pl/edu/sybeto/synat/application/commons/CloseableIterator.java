package pl.edu.sybeto.synat.application.commons;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Iterator over a resource that must be closed when no longer read.
 */
public interface CloseableIterator<T> extends Iterator<T>, Closeable {

}
