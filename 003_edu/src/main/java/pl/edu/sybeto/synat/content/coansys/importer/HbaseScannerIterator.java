/*
 * Adapts a ProtoBufScanner to a closeable iterator. Iteration uses one iterator obtained from the
 * scanner at construction, and close closes the scanner itself rather than that iterator.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.io.IOException;
import java.util.Iterator;

import pl.edu.sybeto.coansys.protobuf.scanner.ProtoBufScanner;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;

/**
 * {@link ProtoBufScanner} iterator implementation with 'closeable' capabilities.
 */
public class HbaseScannerIterator<T> implements CloseableIterator<T> {

    private final ProtoBufScanner<T> scanner;
    private final Iterator<T> scannerIterator;

    public HbaseScannerIterator(ProtoBufScanner<T> scanner) {
        this.scanner = scanner;
        // Obtained once here, so every hasNext and next call advances the same underlying
        // iterator.
        this.scannerIterator = scanner.iterator();
    }

    @Override
    public boolean hasNext() {
        return scannerIterator.hasNext();
    }

    @Override
    public T next() {
        return scannerIterator.next();
    }

    @Override
    public void close() throws IOException {
        scanner.close();

    }

}
