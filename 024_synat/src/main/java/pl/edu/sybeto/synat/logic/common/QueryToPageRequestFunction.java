/*
 * Converts a service-layer Query into a Spring Data PageRequest, copying the page number and size
 * and adding a one-property sort only when an order-by field is set.
 */
package pl.edu.sybeto.synat.logic.common;

import com.google.common.base.Function;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Function converting a query into a page request with optional sorting
 */
public class QueryToPageRequestFunction implements Function<Query, PageRequest> {

    
    @Override
    public PageRequest apply(Query input) {
	Sort sort = null;
	if (input.getOrderBy()!=null) {
    	    // Any direction other than DESCENDING, including null, sorts ascending.
    	    Sort.Direction direction = input.getSortDirection()==SortOrder.Direction.DESCENDING?Sort.Direction.DESC:Sort.Direction.ASC;
    	    Sort.Order order = new Sort.Order(direction, input.getOrderBy());
    	    sort = new Sort(order);
	}
	// Without an order-by field the sort stays null, giving an unsorted request.
	return new PageRequest(input.getPageNo(), input.getPageSize(), sort);
    }
    
}
