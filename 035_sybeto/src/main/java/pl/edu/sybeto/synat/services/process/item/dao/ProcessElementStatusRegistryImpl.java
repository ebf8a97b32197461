/*
 * Tracks the current process's status for each element by turning domain objects into string ids
 * and storing them through ProcessElementStatusDao. Read (input) elements are serialized with
 * inSerializer and stored as ELEMENT_ID_IN. Write (output) elements are identified either by
 * outSerializer as ELEMENT_ID_OUT or, when no such serializer exists, by an in-memory bimap from
 * in id to write object. A read element's row must exist, normally created by
 * changeStatusReadElement, before assignWriteElement can link a write element to it, and that link
 * must exist before changeStatusWriteElement can find it. afterPropertiesSet must run before use,
 * since it settles which write-element mode applies.
 */
package pl.edu.sybeto.synat.services.process.item.dao;

import com.google.common.base.Function;
import com.google.common.collect.BiMap;
import com.google.common.collect.Collections2;
import com.google.common.collect.HashBiMap;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementStatus;
import pl.edu.sybeto.synat.services.process.exception.ProcessElementStatusNotFoundException;
import pl.edu.sybeto.synat.services.process.item.serializer.ElementIdSerializer;
import pl.edu.sybeto.synat.services.process.item.serializer.ElementIdTransformer;

public class ProcessElementStatusRegistryImpl<I, O> implements ProcessElementStatusRegistry<I, O>, InitializingBean, ApplicationContextAware {

    private ProcessElementStatusDao elementStatusDao;

    private ElementIdTransformer<I> inSerializer;

    private ElementIdSerializer<O> outSerializer;

    /**
     * Fixed process id used by every status change and lookup here; the find*Elements methods
     * instead query the process id passed to them.
     */
    private String currentProcessId;

    // maps read element id to write element when no out serializer is available
    private BiMap<String, O> internalMap = null;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Kept so afterPropertiesSet can look up an outSerializer bean by name.
     */
    private ApplicationContext applicationContext;

    public void setElementStatusDao(ProcessElementStatusDao elementStatusDao) {
        this.elementStatusDao = elementStatusDao;
    }

    public void setInSerializer(ElementIdTransformer<I> inSerializer) {
        this.inSerializer = inSerializer;
    }

    public void setOutSerializer(ElementIdSerializer<O> outSerializer) {
        this.outSerializer = outSerializer;
    }

    public void setProcessId(String processId) {
        this.currentProcessId = processId;
    }

    @Override
    public String getCurrentProcessId() {
        return currentProcessId;
    }

    @Override
    public void changeStatusReadElement(I readElement, String status) {
        changeStatusReadElement(readElement, status, null);
    }

    /**
     * Upsert keyed by the serialized read id. With no row yet, a row is created with no out id;
     * otherwise only status and notes change, and the stored out id is passed back so the update
     * keeps it. For example, a first call with NEW inserts (pid, id, null, NEW), and a later call
     * with PROCESSED updates that same row.
     */
    @Override
    public void changeStatusReadElement(I readElement, String status, String notes) {
        String elementId = inSerializer.serialize(readElement);
        ProcessElementStatus elementStatus = elementStatusDao.findElementStatus(currentProcessId, elementId, true);

        if (elementStatus == null) {
            elementStatusDao.createElementStatus(currentProcessId, elementId, null, status, notes);
        } else {
            elementStatusDao.updateElementStatus(currentProcessId, elementId, elementStatus.getElementIdOut(), status, notes);
        }
    }

    @Override
    public Collection<I> findInElementsByStatus(String otherProcessId, String status) {
        List<ProcessElementStatus> list = elementStatusDao.findByProcessIdAndStatus(otherProcessId, status);
        return transformInList(list, inSerializer);
    }

    @Override
    public Collection<I> findInElements(String otherProcessId) {
        List<ProcessElementStatus> list = elementStatusDao.findAllByProcessId(otherProcessId);
        return transformInList(list, inSerializer);
    }

    @Override
    public Collection<I> findOutElementsByStatus(String otherProcessId, String status) {
        List<ProcessElementStatus> list = elementStatusDao.findByProcessIdAndStatus(otherProcessId, status);
        return transformOutList(list, inSerializer);
    }

    @Override
    public Collection<I> findOutElements(String otherProcessId) {
        List<ProcessElementStatus> list = elementStatusDao.findAllByProcessId(otherProcessId);
        return transformOutList(list, inSerializer);
    }

    /**
     * Both transform helpers return Guava's lazy view over the list, so deserialize runs again on
     * every iteration of the result. This helper reads the out id column; transformInList reads
     * the in id column.
     */
    private <T> Collection<T> transformOutList(List<ProcessElementStatus> list, final ElementIdTransformer<T> serializer) {
        Function<? super ProcessElementStatus, T> function = new Function<ProcessElementStatus, T>() {

            @Override
            public T apply(ProcessElementStatus input) {
                String elementId = input.getElementIdOut();
                return serializer.deserialize(elementId);
            }
        };
        return Collections2.transform(list, function);
    }

    private <T> Collection<T> transformInList(List<ProcessElementStatus> list, final ElementIdTransformer<T> serializer) {
        Function<? super ProcessElementStatus, T> function = new Function<ProcessElementStatus, T>() {

            @Override
            public T apply(ProcessElementStatus input) {
                String elementId = input.getElementIdIn();
                return serializer.deserialize(elementId);
            }
        };
        return Collections2.transform(list, function);
    }

    @Override
    public void changeStatusWriteElement(O writeElement, String status) {
        changeStatusWriteElement(writeElement, status, null);
    }

    /**
     * Whichever lookup is used, the row is then updated by its in id and keeps both stored ids;
     * only status and notes change.
     */
    @Override
    public void changeStatusWriteElement(O writeElement, String status, String notes) {
        ProcessElementStatus elementStatus;
        // Without an out serializer, the write object is looked up in the inverse of internalMap
        // to recover the in id that assignWriteElement paired it with in this same instance.
        if (outSerializer == null) {
            elementStatus = null;
            String inElementId = internalMap.inverse().get(writeElement);
            elementStatus = elementStatusDao.findElementStatus(currentProcessId, inElementId, true);
        } else {
            // With an out serializer, the row is found by its ELEMENT_ID_OUT, and a missing row
            // raises ProcessElementStatusNotFoundException.
            String elementId = outSerializer.serialize(writeElement);
            elementStatus = elementStatusDao.findElementStatus(currentProcessId, elementId, false);
            if (elementStatus == null) {
                throw new ProcessElementStatusNotFoundException("Write element {} not found for process {}", elementId,
                        currentProcessId);
            }
        }

        elementStatusDao.updateElementStatus(currentProcessId, elementStatus.getElementIdIn(), elementStatus
                .getElementIdOut(), status, notes);
    }

    /**
     * Requires an existing row for the read element and throws otherwise. In bimap mode the
     * pairing is kept only in memory and the database row is left untouched; in serializer mode
     * the out id is written while the current status and notes are passed back unchanged.
     */
    @Override
    public void assignWriteElement(I readElement, O writeElement) {
        String elementIdIn = inSerializer.serialize(readElement);
        ProcessElementStatus elementStatus = elementStatusDao.findElementStatus(currentProcessId, elementIdIn, true);
        if (elementStatus == null) {
            throw new ProcessElementStatusNotFoundException(
                    "Read element {} not found for process {}, unable to assign write element", elementIdIn, currentProcessId);
        }

        if (outSerializer == null) {
            logger.debug("out serializer is not defined - internalMap will be used");
            // HashBiMap rejects a write object already mapped to a different in id with
            // IllegalArgumentException, so each write object belongs to one read element; putting
            // the same in id again replaces its earlier write object.
            internalMap.put(elementIdIn, writeElement);
        } else {
            String elementIdOut = outSerializer.serialize(writeElement);

            elementStatusDao.updateElementStatus(currentProcessId, elementIdIn, elementIdOut, elementStatus.getStatus(),
                    elementStatus.getNotes());
        }
    }

    @Override
    public boolean isFirstProcessExecution() {
        // Zero rows for the current process means no element was ever recorded, and that is taken
        // as the first execution.
        return elementStatusDao.countElementsByProject(currentProcessId) == 0;
    }

    @Override
    public boolean wasElementProcessedOrSkipped(I element) {
        // Null input and elements with no row both give false. Only the exact status strings
        // PROCESSED and SKIPPED count; any other value, including a null status, gives false.
        if (element == null) {
            return false;
        }
        String elementIdIn = inSerializer.serialize(element);
        ProcessElementStatus elementStatus = elementStatusDao.findElementStatus(currentProcessId, elementIdIn, true);
        if (elementStatus == null) {
            return false;
        }
        String status = elementStatus.getStatus();
        return "PROCESSED".equals(status) || "SKIPPED".equals(status);
    }

    /**
     * Spring calls this after the setters. An injected outSerializer is used first; otherwise a
     * bean named outSerializer is tried, and only if both are absent is the bimap created. At the
     * end, internalMap is non-null exactly when outSerializer is null.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(currentProcessId);
        Assert.notNull(elementStatusDao);

        if (outSerializer == null) {
            tryToFindOutSerializer();
        }
        if (outSerializer == null) {
            internalMap = HashBiMap.create();
        }
    }

    /**
     * getBean with a type throws if the named bean is not an ElementIdSerializer. The cast to
     * ElementIdSerializer<O> is unchecked, so a mismatched element type surfaces only when
     * serialize is later called.
     */
    private void tryToFindOutSerializer() {
        String beanName = "outSerializer";
        if (applicationContext.containsBean(beanName)) {
            ElementIdSerializer<?> serializer = applicationContext.getBean(beanName, ElementIdSerializer.class);
            @SuppressWarnings("unchecked")
            ElementIdSerializer<O> out = (ElementIdSerializer<O>) serializer;
            this.outSerializer = out;
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
