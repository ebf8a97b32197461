package pl.edu.sybeto.synat.logic.common;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Function for transforming  between two {@link Page} objects
 * @param <T>
 * @param <K>
 */
public class PageToPageFunction<T,K extends Serializable> implements Function<Page<? extends T>, pl.edu.sybeto.synat.api.services.common.Page<K>>{
    private final Function<T, K> convertValuesFunction;

   /**
    * Constructor for objects which has no dedicated transformation methods
    * @param mapTo class to which object should be converted by Dozer
    */
    public PageToPageFunction(Class<K> mapTo) {
	// Elements are converted into mapTo by Dozer.
	convertValuesFunction = new DozerMappingFunction<T, K>(mapTo);
    }

    public PageToPageFunction(Function<T,K> convertValuesFunction) {
        this.convertValuesFunction = convertValuesFunction;
    }
    
    @Override
    public pl.edu.sybeto.synat.api.services.common.Page<K> apply(org.springframework.data.domain.Page<? extends T> input) {
	// Only the content is converted; counts and position are copied from the source page
	// unchanged.
	List<K> data = FluentIterable.from(input.getContent())
		.transform(convertValuesFunction)
		.toList();
	// Arguments go data, total pages, page number, size, total elements, e.g. 4 pages, number 2,
	// size 10, 35 elements.
	pl.edu.sybeto.synat.api.services.common.Page<K> page = new pl.edu.sybeto.synat.api.services.common.Page<K>(data, input.getTotalPages(), input.getNumber(), input.getSize(), input.getTotalElements());
	return page;
    }
}
