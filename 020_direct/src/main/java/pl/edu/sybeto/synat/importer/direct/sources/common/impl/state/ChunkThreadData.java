package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * This class stores information about created responses. There are two 
 * types of data stored:
 * <ul>
 *  <li>metadata map - stores metadata for current package element.
 *      Each key identifies metadata group</li>
 *  <li>other entries - stores datastore entries related to current package element.
 *      Each entry is independent and may be stored separately</li>
 * </ul>
 * 
 *
 */
public class ChunkThreadData implements Serializable {

    /**
     * Unique identifier to identify object during deserialization.
     */
    private static final long serialVersionUID = 8490027231309828678L;

    /** Stores additional information attached to current package element. */
    private final Map<String, DataResponse> additionalPackageElementMetadata;

    /**
     * Stores data not returned immediately from feedFromCurrentElement in queue.
     */
    private final Queue<DataResponse> dataResponseQueue;

    /** Default constructor. */
    public ChunkThreadData() {
        super();

        // stores data access entries extracted from current package element
        this.dataResponseQueue = new ArrayDeque<>();

        // data access metadata for particular package element
        this.additionalPackageElementMetadata = new HashMap<>();
    }

    public Queue<DataResponse> getDataResponseQueue() {
        return dataResponseQueue;
    }

    public Map<String, DataResponse> getAdditionalPackageElementMetadata() {
        return additionalPackageElementMetadata;
    }

}
