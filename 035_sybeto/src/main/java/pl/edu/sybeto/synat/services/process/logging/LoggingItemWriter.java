/*
 * Writes nothing anywhere: it logs each item of a chunk at trace level, so it works only as an end
 * point that records what reached writing.
 */
package pl.edu.sybeto.synat.services.process.logging;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemWriter;

public class LoggingItemWriter implements ItemWriter<String> {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public void write(List<? extends String> items) throws Exception {
        for (String item : items) {
            logger.trace("Wrote item {}.", item);
        }

    }

}
