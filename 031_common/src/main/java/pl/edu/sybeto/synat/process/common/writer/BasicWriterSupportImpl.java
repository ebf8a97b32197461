/*
 * Turns one object into a string in a configured metadata format by asking a transformer factory
 * for a writer bound to the target model and format, then passing it the object as a one-element
 * list. The factory, format and model come from three Spring-required setters and must all be set
 * before write is called.
 */
package pl.edu.sybeto.synat.process.common.writer;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.transformers.InsufficientDataException;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.model.transformers.MetadataWriter;

public class BasicWriterSupportImpl implements WriterSupport {
    protected MetadataTransformerFactory transformerFactory;
    
    protected MetadataFormat targetFormat;
    
    protected MetadataModel<Object> targetModel;
    
    @Override
    public String write(Object element, Object... hints) throws InsufficientDataException {
        // A writer is requested from the factory on every call; none is cached in this object.
        MetadataWriter<Object> writer = transformerFactory.getWriter(targetModel, targetFormat);
        
        // Because element is statically typed Object, it is always wrapped as a single list entry,
        // even when it is an array at runtime; a null element yields a list holding one null.
        List<Object> input = Arrays.asList(element);
        return writer.write(input, hints);  
    }
    
    /**
     * With Spring's required-property checking, a context that leaves any of these three setters
     * unset fails at startup rather than at the first write.
     */
    @Required
    public void setTargetFormat(MetadataFormat targetFormat) {
        this.targetFormat = targetFormat;
    }

    @Required
    public void setTransformerFactory(MetadataTransformerFactory transformerFactory) {
        this.transformerFactory = transformerFactory;
    }

    @Required
    public void setTargetModel(MetadataModel<Object> targetModel) {
        this.targetModel = targetModel;
    }
}
