package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.io.Serializable;
import java.util.Map;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Stores additional information processor stores between {@link ItemProcessor} invocations. This information consists of:
 * 
 * <ul>
 * <li>entries stored during currently processed package element</li>
 * <li>entries extracted from package element</li>
 * <li>other items entries</li>
 * </ul>
 * 
 * There is also a {@link Map} that stores additional information extracted from the source. Each key identifies a group
 * of entries. The information can be with a current package element or a package.
 * 
 * 
 * 
 */
public interface State extends Serializable {

    /** Adds metadata entry to data store. */
    public void addPackageElementEntry(DataResponse response);

    /**
     * Gets entries for current zip file entry.
     * 
     * @return entries for current entry
     */
    public Map<String, DataResponse> getPackageElementEntries();

    /**
     * Method defined in package zip state interface that can be used to place
     * additional entries extracted from package in the state.
     * <p>
     * Entries placed with this method remain in processor state for entire processing of given package.
     * 
     */
    public void addPackageEntry(DataResponse response);

    /**
     * Gets entries for entire package.
     * 
     * @return entries for entire package
     * @see #addPackageEntry(DataResponse)
     */
    public Map<String, DataResponse> getPackageEntries();

    /** Returns entries extracted from a source that are not entries from metadata map. */
    public Queue<DataResponse> getAdditionalDataResponses();

    /**
     * Clears any information about current package element. Implementations should clear entries extracted from current
     * package element: from a metadata map and/or queue.
     * <p>
     * Concrete {@link ItemProcessor} having more specialized state should clear that kind of state by himself.
     * 
     */
    public void clearPackageElementLevel();

    /**
     * Clears any information about current package. Implementations should clear package metadata entries and queue
     * that can be modified by {@link #addPackageEntry(DataResponse)}.
     * <p>
     * Concrete {@link ItemProcessor} having more specialized state should clear that kind of state by himself.
     * 
     */
    public void clearPackageLevel();

}
