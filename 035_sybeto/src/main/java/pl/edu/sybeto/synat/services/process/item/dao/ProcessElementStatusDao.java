package pl.edu.sybeto.synat.services.process.item.dao;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementStatus;

/**
 * Access to per-process element status rows. Each row is keyed by process id and the id of the
 * element read (ELEMENT_ID_IN); the id of the element written (ELEMENT_ID_OUT) is optional and may
 * be null. Within one process an in id, and likewise an out id, should match at most one row;
 * findElementStatus throws otherwise. Status values are free strings; the registry treats
 * "PROCESSED" and "SKIPPED" as done. List queries return an empty list, not null, when nothing
 * matches.
 */
public interface ProcessElementStatusDao {

    /**
     * find all elements that were processed within given process and select only
     * elements with given status.
     *
     * @param processId
     *            id of process
     * @param status
     *            status of element
     * @return list of elements processed within process {@code processId} and
     *         which have status {@code status}
     */
    List<ProcessElementStatus> findByProcessIdAndStatus(String processId, String status);

    /**
     * find all elements with its statues that were processed within given
     * process.
     *
     * @param processId
     *            id of process
     * @return list of elements processed within process {@code processId}
     */
    List<ProcessElementStatus> findAllByProcessId(String processId);

    /**
     * find status of given element
     *
     * @param processId
     * @param elementId
     * @param inElement
     *            identifies whether the element is the 'in' element
     * @return status of element or {@code null} if there is no
     *         status for element
     */
    ProcessElementStatus findElementStatus(String processId, String elementId, boolean inElement);

    /**
     * Updates process element status. Updates status and notes for element
     * {@code elementIdIn}, and also its {@code ELEMENT_ID_OUT}.
     *
     * @param processId
     * @param elementIdIn
     * @param elementIdOut
     * @param status
     * @param notes
     */
    void updateElementStatus(String processId, String elementIdIn, String elementIdOut, String status, String notes);

    /**
     * Creates new element status
     *
     * @param processId
     * @param elementIdIn
     * @param elementIdOut
     * @param status
     * @param notes
     */
    void createElementStatus(String processId, String elementIdIn, String elementIdOut, String status, String notes);

    /**
     * Find all elements in project with their statues.
     * 
     * @return map, where key is status and value is number of elements with
     *         given status
     */
    Map<String, Long> findProjectStatistic(String processId);

    /**
     * Finds number of elements in process
     * 
     * @param processId
     * @return number of elements in process identified by {@code processId}
     */
    Long countElementsByProject(String processId);

    /**
     * Finds number of element with given status in process
     *
     * @param processId
     * @param status
     *            given status
     * @return number of elements in process identified by {@code processId}
     *         with given {@code status}
     */
    public Long countElementsByStatus(String processId, String status);
}
