/*
 * Immutable serializable message payload telling the orchestration which control event happened to
 * which process, with that process's context attached.
 */
package pl.edu.sybeto.synat.services.process.payload;

import java.io.Serializable;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * The payload of the messages that start, finish or interrupt a process.
 */
public class GenericProcessOrchestrationPayload implements Serializable {

    /**
     * A fixed serial version keeps the serialized payloads readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public enum Type {
        START, FINISH, INTERRUPT
    }

    private final Type type;
    private final String processId;
    /**
     * Java serialization also writes the context, so serializing a payload fails unless the
     * context is itself serializable.
     */
    private final ProcessContext context;

    public GenericProcessOrchestrationPayload(Type type, String processId, ProcessContext context) {
        this.type = type;
        this.processId = processId;
        this.context = context;
    }

    public Type getType() {
        return type;
    }

    public String getProcessId() {
        return processId;
    }

    public ProcessContext getContext() {
        return context;
    }
}
