package pl.edu.sybeto.synat.services.store.mongodb.binary;

import com.mongodb.DBObject;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

/**
 * Keeps the content of binary record parts outside the record documents, which hold pointers to it.
 */
public interface BinaryContentManager {

    /**
     * Where the content of a stream lies in the store: its pointer, its length and whether it was
     * stored just now.
     */
    class StoreStreamResult {

        private final DBObject pointer;
        private final long length;
        /**
         * Tells whether this call wrote the content, rather than finding it already stored.
         */
        private final boolean newlyStored;

        public StoreStreamResult(DBObject pointer, long length, boolean newlyStored) {
            this.pointer = pointer;
            this.length = length;
            this.newlyStored = newlyStored;
        }

        public DBObject getPointer() {
            return pointer;
        }

        public long getLength() {
            return length;
        }

        public boolean isNewlyStored() {
            return newlyStored;
        }
    }

    /**
     * The stored content a stream handler reads, or null when the handler does not read stored
     * content.
     */
    StoreStreamResult resolvePointerOfInputStreamHandler(InputStreamHandler handler);

    /**
     * The pointer is one that a record document holds in place of binary part content.
     */
    void removeBinaryContent(DBObject pointer);
}
