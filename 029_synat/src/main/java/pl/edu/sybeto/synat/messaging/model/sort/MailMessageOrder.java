package pl.edu.sybeto.synat.messaging.model.sort;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

public class MailMessageOrder implements SortOrder {
    /**
     * IMPORTANT and UNREAD sort by a message flag and return it from getOrderFlag. The other
     * constants are not flag orders and return a null flag.
     */
    public static enum SortBy {
        NONE, SUBJECT, SEND_DATE, SENDER, IMPORTANT(MailMessageFlag.IMPORTANT), UNREAD(
                MailMessageFlag.UNREAD);

        /** if {@code true} then order field is flag */
        private boolean isFlag = false;

        /** if {@code isFlag} is true then field contains sort flag otherwise null */
        private MailMessageFlag flag = null;

        private SortBy() {}

        private SortBy(MailMessageFlag flag) {
            this.flag = flag;
            this.isFlag = true;
        }

        public boolean isFlagOrder() {
            return isFlag;
        }

        public MailMessageFlag getOrderFlag() {
            return flag;
        }
    }

    /** direction how values should be sorted */
    private Direction sortOrder = Direction.NONE;

    /** by what such order should be performed */
    private SortBy sortBy = SortBy.NONE;

    /**
     * Creates new order object with ascending or descending direction and field value
     * according to which it should be sorted.
     */
    public MailMessageOrder(SortBy sortBy, Direction sortOrder) {
        // Both arguments always replace the NONE defaults, so a null argument is kept as null.
        this.sortOrder = sortOrder;
        this.sortBy = sortBy;
    }

    /**
     * @return direction in which such values should be sorted
     */
    public Direction getSortDirection() {
        return sortOrder;
    }

    /**
     * @return how values should be sorted
     */
    public SortBy getSortBy() {
        return sortBy;
    }

}
