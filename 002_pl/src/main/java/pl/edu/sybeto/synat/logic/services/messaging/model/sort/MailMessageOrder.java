/*
 * Immutable pairing of a sort key and a direction for listing the messages of a mailbox. The
 * direction is reported through the SortOrder interface and the key through getSortBy.
 */
package pl.edu.sybeto.synat.logic.services.messaging.model.sort;

import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Order of the mail messages of a mailbox: by what and in which direction.
 */
public class MailMessageOrder implements SortOrder {

    private static final long serialVersionUID = 7521035000417339567L;

    public static enum SortBy {
        NONE, SUBJECT, SEND_DATE, SENDER, IMPORTANT, UNREAD
    }

    private final SortBy sortBy;

    private final Direction sortDirection;

    /**
     * Both values are stored as given, null included.
     */
    public MailMessageOrder(SortBy sortBy, Direction sortDirection) {
        this.sortBy = sortBy;
        this.sortDirection = sortDirection;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    @Override
    public Direction getSortDirection() {
        return sortDirection;
    }
}
