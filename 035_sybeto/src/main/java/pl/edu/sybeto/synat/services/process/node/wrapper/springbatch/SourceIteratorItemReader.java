package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * Reads the elements of an old-API source iterator in a Spring Batch step: the iterator is built
 * from the process context before the step and cleaned after it.
 */
public class SourceIteratorItemReader<T> extends NodeStepListener implements ItemReader<T> {

    private SourceIteratorBuilder<T> builder;

    private SourceIterator<T> iterator;

    @Override
    public void beforeStep(StepExecution stepExecution) {
        // Must run first: the builder needs the context that the superclass builds.
        super.beforeStep(stepExecution);
        iterator = builder.build(context);
    }

    @Override
    public T read() {
        // Null tells Spring Batch the input has ended; a reader whose iterator was never built
        // reads nothing.
        return iterator != null && iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public ExitStatus afterStep(StepExecution stepExecution) {
        if (iterator != null) {
            // Cleaning happens once per step, after the last read.
            iterator.clean();
        }
        // Null leaves the step's exit status as it is.
        return null;
    }

    public void setBuilder(SourceIteratorBuilder<T> builder) {
        this.builder = builder;
    }
}
