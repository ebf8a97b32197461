/*
 * Refusal detail with message id 3 that carries a map from Long keys to Integer values, together
 * with the element's date.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized;

import java.util.Date;
import java.util.Map;

public class GracePeriodUnauthorizedInformation extends UnauthorizedInformation {

    private static final long serialVersionUID = -4398717107845819928L;

    private static final Integer GRACE_PERIOD_MESSAGE_ID = 3;
    private final Map<Long, Integer> collectionsWithGrantPeriod;
    private final Date elementDate;

    public GracePeriodUnauthorizedInformation(Map<Long, Integer> collectionsWithGrantPeriod, Date elementDate) {
        // Both references are stored as given, so the map and the mutable Date stay shared with
        // the caller.
        super(GRACE_PERIOD_MESSAGE_ID);
        this.collectionsWithGrantPeriod = collectionsWithGrantPeriod;
        this.elementDate = elementDate;
    }

    public Map<Long, Integer> getCollectionsWithGrantPeriod() {
        return collectionsWithGrantPeriod;
    }

    public Date getElementDate() {
        return elementDate;
    }

}
