/*
 * Reader of consecutive integers, sized through the count setter.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.item;

import org.springframework.batch.item.ItemReader;

/**
 * Reads 0, 1, ... up to count - 1.
 */
public class IntegerReader implements ItemReader<Integer> {

    private int count;
    private int next;

    @Override
    public Integer read() {
        // With count 2 it returns 0, then 1, then null, which ends the input.
        return next < count ? next++ : null;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
