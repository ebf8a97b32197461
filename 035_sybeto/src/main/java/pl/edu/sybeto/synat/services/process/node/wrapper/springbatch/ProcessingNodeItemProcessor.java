package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Runs an old-API processing node as the item processor of a Spring Batch step.
 */
public class ProcessingNodeItemProcessor<I, O> extends NodeStepListener implements ItemProcessor<I, O> {

    private ProcessingNode<I, O> node;

    @Override
    public O process(I item) throws Exception {
        // In Spring Batch a null result filters the item out of the chunk. The context is the one
        // set by the last beforeStep.
        return node.process(item, context);
    }

    public void setNode(ProcessingNode<I, O> node) {
        this.node = node;
    }
}
