package pl.edu.sybeto.synat.integration.tests.process.dummy;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

/**
 * Processing counters and context is not stored.
 * 
 *
 */
public class DummyWriter implements ItemWriter<String> {

    /**
     * Items are discarded; nothing from a chunk is kept or written anywhere.
     */
    @Override
    public void write(List<? extends String> items) throws Exception {
        // we don't need to do anything.
    }

}
