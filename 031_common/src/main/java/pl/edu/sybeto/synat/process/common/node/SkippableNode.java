package pl.edu.sybeto.synat.process.common.node;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Flow node that can be switched off: when skipped it passes its input on unchanged.
 */
public abstract class SkippableNode<T> implements ProcessingNode<T, T> {

    private boolean skip;

    @Override
    public T process(T input, ProcessContext ctx) throws Exception {
        // A skipped node returns the same input object and never calls innerProcess. The context
        // is never passed to innerProcess.
        return skip ? input : innerProcess(input);
    }

    public abstract T innerProcess(T input);

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

}
