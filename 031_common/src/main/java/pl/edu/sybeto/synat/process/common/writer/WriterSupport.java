package pl.edu.sybeto.synat.process.common.writer;

/**
 * 
 * Writer which is used to write objects into a target metadata format.
 * 
 * 
 */
public interface WriterSupport {
    
    /**
     * Writes the object to the desired model
     *
     * @param element The object to write
     * @param hints hints passed to the underlying writer
     * @return the written representation of the object
     */
    String write(Object element, Object... hints);
}
