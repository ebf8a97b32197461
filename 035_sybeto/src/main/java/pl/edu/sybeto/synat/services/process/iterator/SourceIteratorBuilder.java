package pl.edu.sybeto.synat.services.process.iterator;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Builds the source iterator of a process run from its context.
 */
public interface SourceIteratorBuilder<T> {

    /**
     * Uses the run's context, its id and auxiliary parameters, to set up the iterator.
     */
    SourceIterator<T> build(ProcessContext ctx);

    IdExtractor<T> getIdExtractor();
}
