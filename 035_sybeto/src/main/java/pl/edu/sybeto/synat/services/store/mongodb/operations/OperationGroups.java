/*
 * Collects batch operations into groups keyed by record uid. Groups keep the order in which their
 * uid first appeared, and operations keep their insertion order within a group. Each operation is
 * checked against its group before it is added, so a group holds only operations that request the
 * same record version.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

import org.apache.commons.lang.ObjectUtils;

import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class OperationGroups {

    private final Multimap<String, SingleOperation> operationsByIdMap;

    public OperationGroups() {
        operationsByIdMap = LinkedHashMultimap.create();
    }

    public void addSingleOperation(SingleOperation singleOperation) {
        // TODO remove redundant add and remove modifications
        String uid = singleOperation.getRecordId().getUid();
        // The multimap returns a live view, so adding to it stores the operation. An operation
        // equal to one already in the group is not added again.
        Collection<SingleOperation> previousOperations = operationsByIdMap.get(uid);
        validateWithPrevious(singleOperation, previousOperations);
        previousOperations.add(singleOperation);
    }

    private void validateWithPrevious(SingleOperation singleOperation, Collection<SingleOperation> previousOperations) {
        if (previousOperations.size() > 0) {
            Integer version = singleOperation.getRecordId().getVersion();
            SingleOperation previousElement = previousOperations.iterator().next();
            Integer groupVersion = previousElement.getRecordId().getVersion();

            // The comparison with the group's first operation is null-safe: null matches null, but
            // an operation for version 2 after operations for version 3 of the same uid fails.
            if (!ObjectUtils.equals(version, groupVersion)) {
                throw new GeneralServiceException("operation [{}] has different version then others operations in batch [expected version={}] ",
                        singleOperation,
                        groupVersion);
            }
        }

    }

    public Collection<Collection<SingleOperation>> getAllGroups() {
        return operationsByIdMap.asMap().values();
    }

}
