package pl.edu.sybeto.synat.services.process.node;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * A processing step of a flow: turns an input element into an output element.
 */
public interface ProcessingNode<I, O> {

    /**
     * Checked exceptions are allowed; the Spring Batch wrapper rethrows them unchanged.
     */
    O process(I input, ProcessContext ctx) throws Exception;
}
