package pl.edu.sybeto.synat.services.process.item.dao;

import java.util.Collection;

public interface ProcessElementStatusRegistry<I, O> {

    /**
     * Changes status of readElement to {@code status} and defines process
     * relation's notes.
     * 
     * @param readElement
     *            the element to be changed
     * @param status
     *            new process status
     * @param notes
     *            notes of element status, may be {@code null}
     */
    public void changeStatusReadElement(I readElement, String status, String notes);

    /**
     * Changes status of readElement to {@code status} without notes.
     * 
     * @param readElement
     *            the element to be changed
     * @param status
     *         new process status
     */
    public void changeStatusReadElement(I readElement, String status);

    /**
     * Changes status of writeElement to {@code status} and defines process
     * relation's notes.
     * 
     * @throws ProcessElementStatusNotFoundException
     *             when writeElement does not exists
     * @param writeElement
     *            the element that belongs to process
     *            {@code currentProcessId}
     * @param status
     *            new process status
     * @param notes
     *            notes of element status, may be {@code null}
     */
    public void changeStatusWriteElement(O writeElement, String status, String notes);

    /**
     * @param writeElement
     *            the element belonging to current process.
     * @param status
     *         new process status
     * @exception pl.edu.sybeto.synat
     *            .services.process.exception.ProcessElementStatusNotFoundException
     *            if writeElement does not exists
     */
    public void changeStatusWriteElement(O writeElement, String status);

    /**
     * Assigns write element to read element. Assigning depends on
     * {@code outSerializer} so if {@code outSerializer} is defined, it is used
     * to serialize write object to elementId. Otherwise internal bi map is
     * used.
     * 
     * @param readElement
     *            the element that is being changed.
     * @param writeElement
     *            the new write element id.
     */
    public void assignWriteElement(I readElement, O writeElement);

    /**
     * Retrieves all "input" elements with status {@code status}
     * within given process and deserializes them using
     * {@code inSerializer}.
     * 
     * @param otherProcessId
     * @param status
     */
    public Collection<I> findInElementsByStatus(String otherProcessId, String status);

    /**
     * Retrieves all "input" elements with any status within given process.
     * 
     * @param otherProcessId
     */
    public Collection<I> findInElements(String otherProcessId);

    /**
     * Retrieves all "output" elements with status {@code status} within given
     * process
     * 
     * @param otherProcessId
     * @param status
     * 
     * @see #findInElementsByStatus(String, String)
     */
    public Collection<I> findOutElementsByStatus(String otherProcessId, String status);

    /**
     * Retrieves all "output" elements with any status within given process
     * 
     * @param otherProcessId
     * 
     * @see #findInElements(String)
     */
    public Collection<I> findOutElements(String otherProcessId);

    /**
     * @return true if this is first execution of this process
     */
    public boolean isFirstProcessExecution();

    /**
     * Checks if given element was processed or skipped from processing by this
     * process
     * 
     * @param element
     *            element
     * @return true if current process was already executed on this element
     *         otherwise false
     */
    public boolean wasElementProcessedOrSkipped(I element);

    /**
     * @return current process id
     */
    public String getCurrentProcessId();
}
