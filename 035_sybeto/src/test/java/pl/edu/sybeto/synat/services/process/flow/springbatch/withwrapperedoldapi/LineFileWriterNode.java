package pl.edu.sybeto.synat.services.process.flow.springbatch.withwrapperedoldapi;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.WriterNode;

/**
 * Old-API writer node of the test flows: appends each element as a line to a file.
 */
public class LineFileWriterNode implements WriterNode<Object> {

    private String filePath;

    @Override
    public void store(Object data, ProcessContext ctx) throws IOException {
        // Appends one line per element, null as "null". Lines of earlier runs stay unless the file
        // is removed first.
        FileUtils.writeLines(new File(filePath), "UTF-8", Collections.singletonList(String.valueOf(data)), true);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
