/*
 * Converts a Spring Data page into the model page. It applies the item function to each entry in
 * order and carries over the page number, page size and total element count.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.api.services.index.people.model.Page;

/**
 * Turns a Spring Data page into a people index model page, converting its items.
 */
public class PageToPageFunction<F, T> implements Function<org.springframework.data.domain.Page<F>, Page<T>> {

    private final Function<F, T> itemFunction;

    public PageToPageFunction(Function<F, T> itemFunction) {
        this.itemFunction = itemFunction;
    }

    @Override
    public Page<T> apply(org.springframework.data.domain.Page<F> input) {
        List<T> items = new ArrayList<T>();
        for (F item : input.getContent()) {
            items.add(itemFunction.apply(item));
        }
        // Size is the requested page size, so a last page holding 3 items out of a requested 20
        // still reports 20.
        return new Page<T>(items, input.getNumber(), input.getSize(), input.getTotalElements());
    }
}
