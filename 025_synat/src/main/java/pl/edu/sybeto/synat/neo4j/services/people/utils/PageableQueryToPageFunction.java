/*
 * Turns a paging query into a Spring Data page request that carries the page number, the page size
 * and a sort on one attribute.
 */
package pl.edu.sybeto.synat.neo4j.services.people.utils;

import com.google.common.base.Function;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.query.PageableQuery;

/**
 * Converts a PageableQuery into a Spring Data Pageable.
 */
@Component
public class PageableQueryToPageFunction implements Function<PageableQuery, Pageable> {
    
    @Override
    public Pageable apply(PageableQuery input) {
        // A missing order falls back to ascending.
        Sort.Direction direction = (input.getOrder() == null || input.getOrder().isAscending()) ? Sort.Direction.ASC : Sort.Direction.DESC;
        // A missing order also falls back to sorting by "id". For example, pageNo 2 and pageSize
        // 10 with no order give page 2 of 10 items sorted by id ascending.
        String attribute = (input.getOrder() != null) ? input.getOrder().getAttributeName() : "id";
        // PageRequest counts pages from zero and rejects a negative page number or a page size
        // below one.
        Pageable resultPage = new PageRequest(input.getPageNo(), input.getPageSize(), direction, attribute);
        return resultPage;
    }

}
