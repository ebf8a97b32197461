/*
 * Passes each String item through unchanged, logging it at info and sleeping 30 ms, and throws a
 * RuntimeException for any item named in the skipOn set. process is synchronized, so concurrent
 * callers on one instance run one at a time.
 */
package pl.edu.sybeto.synat.services.process.logging;

import com.google.common.collect.Sets;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

public class LoggingItemProcessor implements ItemProcessor<String, String> {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    protected Set<String> skipOn;

    protected boolean skipped;

    @Override
    public synchronized String process(String item) throws Exception {
        logger.info("Processed item {}.", item);
        // simulate processing-logic latency
        Thread.sleep(30);

        if (skipOn != null && skipOn.contains(item)) {
            throw new RuntimeException("Expected failure");
        }

        return item;
    }

    /**
     * For "item2,item3" the set becomes {item2, item3}. A null argument leaves the previous set in
     * place, and while the set is null no item fails.
     */
    public void setSkipOn(String skipOn) {
        if (skipOn != null) {
            this.skipOn = Sets.newHashSet(StringUtils.split(skipOn, ","));
        }
    }
}
