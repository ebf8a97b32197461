package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.services.process.node.WriterNode;

/**
 * Runs an old-API writer node as the item writer of a Spring Batch step: each item of a chunk is
 * stored in turn.
 */
public class WriterNodeItemWriter<I> extends NodeStepListener implements ItemWriter<I> {

    private WriterNode<I> node;

    @Override
    public void write(List<? extends I> items) throws Exception {
        // An exception from one item ends the loop, so the later items of the chunk are not stored
        // in this call.
        for (I item : items) {
            node.store(item, context);
        }
    }

    public void setNode(WriterNode<I> node) {
        this.node = node;
    }
}
