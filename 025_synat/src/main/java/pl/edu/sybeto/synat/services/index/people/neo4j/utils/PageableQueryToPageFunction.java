package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.api.services.index.people.query.AbstractPageableQuery;

/**
 * Turns the page of a people index query into a Spring Data page request.
 */
@Component
public class PageableQueryToPageFunction implements Function<AbstractPageableQuery, Pageable> {

    @Override
    public Pageable apply(AbstractPageableQuery input) {
        // PageRequest counts pages from 0. It throws IllegalArgumentException for a negative page
        // number or a size below 1.
        return new PageRequest(input.getPageNo(), input.getPageSize());
    }
}
