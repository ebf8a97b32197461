/*
 * Turns each item into its String.valueOf text, so a null item becomes "null".
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.item;

import org.springframework.batch.item.ItemProcessor;

public class ToStringProcessor implements ItemProcessor<Object, String> {

    @Override
    public String process(Object item) {
        return String.valueOf(item);
    }
}
