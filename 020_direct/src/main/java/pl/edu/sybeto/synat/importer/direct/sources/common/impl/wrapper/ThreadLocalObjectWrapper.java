package pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper;

/**
 * Object wrapper which keeps specified value on context of a thread
 * 
 */
public class ThreadLocalObjectWrapper<T> implements ObjectWrapper<T> {

    /**
     * Each thread reading this wrapper sees only the value set on its own thread.
     */
    private final ThreadLocal<T> value;

    public ThreadLocalObjectWrapper(ThreadLocal<T> value) {
        this.value = value;

    }

    @Override
    public T get() {
        // Returns whatever the ThreadLocal holds for the calling thread, which may be its initial
        // value.
        return value.get();
    }

}
