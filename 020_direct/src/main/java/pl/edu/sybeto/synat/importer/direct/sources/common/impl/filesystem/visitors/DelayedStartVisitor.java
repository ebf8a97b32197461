package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.nio.file.FileVisitor;

/**
 * Generic interface for visitor that can skip beginning of walking tree.
 * 
 *
 * @param <T> type of elements walking through filesystem.
 */
public interface DelayedStartVisitor<T> extends FileVisitor<T> {

    /**
     * Tests, if desired start of processing was already reached.
     * 
     * @return true if first element to including was already met.
     */
    boolean foundFirst();
}
