/*
 * Spring Batch processor that prefixes each item, so "No: 1" becomes "processed: No: 1".
 */
package pl.edu.sybeto.synat.integration.tests.process.dummy;

import org.springframework.batch.item.ItemProcessor;

public class DummyProcessor implements ItemProcessor<String, String> {

    @Override
    public String process(String item) {
        return "processed: " + item;
    }

}
