package pl.edu.sybeto.synat.importer.direct.sources.common.model;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * General object which contains information about data from a source
 * 
 */
public class DataResponse implements Serializable {

    private static final long                  serialVersionUID = -3983686532353289500L;

    /** bwmeta metadata of a data */
    private final YElement                     yElement;

    /** mapping of keys from {@link YContent} to appropriate resources pointing to content of various files */
    private Map<String, Resource>              contents         = new HashMap<String, Resource>();

    /** optional comparator for qualification of {@link DataResponse} when multiple responses are found in a source */
    protected final Comparator<DataResponse>   qualityComparator;

    /**
     * Constructs {@link DataResponse} with default quality comparator
     * 
     * @param yElement
     *            element to set
     */
    public DataResponse(YElement yElement) {
        // A null comparator makes isBetterThan always return true.
        this(yElement, null);
    }

    /**
     * Constructs {@link DataResponse} with the given quality comparator
     * 
     * @param yElement
     *            element
     * @param qualityComparator
     *            comparator of a quality
     */
    public DataResponse(YElement yElement, Comparator<DataResponse> qualityComparator) {
        this.yElement = yElement;
        this.qualityComparator = qualityComparator;
    }

    /**
     * Adds bwmeta resource content to be processed
     * 
     * @param fileId
     *            {@link YContent} identifier to be used to identify the content
     * @param content
     *            resource to be processed
     */
    public void addContent(String fileId, Resource content) {
        // A second content with the same fileId replaces the first.
        contents.put(fileId, content);
    }

    /**
     * @return bwmeta metadata
     */
    public YElement getyElement() {
        return yElement;
    }

    /**
     * @return resources associated with metadata by {@link YContent} identifiers
     */
    public Map<String, Resource> getContents() {
        // Returns a copy; changes to it do not alter this response's contents.
        return Maps.newHashMap(contents);
    }

    /**
     * Checks whether this {@link DataResponse} has better quality than a response provided as a parameter
     * 
     * @param replacingResponse
     *            response to check
     * @return if this response is better than provided one
     */
    public boolean isBetterThan(DataResponse replacingResponse) {
        // True when no comparator is set or the comparator ranks this above the other; ties count
        // as not better.
        return qualityComparator == null || qualityComparator.compare(this, replacingResponse) > 0;
    }
}
