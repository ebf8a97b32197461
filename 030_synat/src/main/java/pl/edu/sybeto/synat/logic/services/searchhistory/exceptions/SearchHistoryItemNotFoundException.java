/*
 * Service exception for a search history item missing at a given id and version; both values go
 * with the message pattern to the parent constructor.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory.exceptions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class SearchHistoryItemNotFoundException extends ServiceException {

    private static final long serialVersionUID = -6145721866750507397L;
    
    private static final String MESSAGE_PATTERN = "SearchHistoryItem with id=%d and version=%d was not found";

    public SearchHistoryItemNotFoundException(Long id, Integer version) {
        super(MESSAGE_PATTERN, id, version);
    }

}
