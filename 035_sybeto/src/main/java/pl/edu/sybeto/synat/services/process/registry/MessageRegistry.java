package pl.edu.sybeto.synat.services.process.registry;

import org.springframework.integration.core.Message;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.payload.GenericProcessOrchestrationPayload;

/**
 * Keeps track of the messages of the running processes and builds the messages that start,
 * carry, finish and interrupt them.
 */
public interface MessageRegistry {

    /**
     * estimatedSize is the expected number of elements, given once when the process starts.
     */
    Message<GenericProcessOrchestrationPayload> initialize(ProcessContext context, int estimatedSize) throws MessageRegistryException;

    /**
     * The processId ties the created message to a process the registry already knows.
     */
    Message<Object> create(String messageId, Object payload, String processId) throws MessageRegistryException;

    /**
     * Finish and interrupt address the process only by its id.
     */
    Message<GenericProcessOrchestrationPayload> finish(String processId) throws MessageRegistryException;

    Message<GenericProcessOrchestrationPayload> interrupt(String processId) throws MessageRegistryException;
}
