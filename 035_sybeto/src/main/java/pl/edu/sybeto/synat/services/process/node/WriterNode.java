package pl.edu.sybeto.synat.services.process.node;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * The last step of a flow: stores an element.
 */
public interface WriterNode<I> {

    /**
     * Called once per element; the Spring Batch wrapper calls it for each item of a chunk in
     * order.
     */
    void store(I data, ProcessContext ctx) throws Exception;
}
