package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.item;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.batch.item.ItemWriter;

/**
 * Appends each chunk as one line (the list of its items) to a file.
 */
public class ChunkLineFileWriter implements ItemWriter<Object> {

    private String filePath;

    @Override
    public void write(List<? extends Object> items) throws IOException {
        // Appends rather than overwrites: a chunk of 1 and 2 adds the line "[1, 2]" after the
        // lines of earlier chunks and runs.
        FileUtils.writeLines(new File(filePath), "UTF-8", Collections.singletonList(items.toString()), true);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
