/*
 * Refusal detail with message id 4 that carries a Guava Multimap from Long keys to Joda intervals,
 * so one key can map to several periods.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized;

import com.google.common.collect.Multimap;

import org.joda.time.ReadableInterval;

public class DateNotMatchingUnauthorizedInformation extends UnauthorizedInformation {

    private static final long serialVersionUID = 829404942655700119L;

    private static final Integer NON_MATCHING_PERIOD_MESSAGE_ID = 4;
    private final Multimap<Long, ? extends ReadableInterval> nonMatchingPeriods;

    public DateNotMatchingUnauthorizedInformation(Multimap<Long, ? extends ReadableInterval> nonMatchingPeriods) {
        super(NON_MATCHING_PERIOD_MESSAGE_ID);
        // Stores the given multimap itself, so later changes made through the caller's reference
        // show up in getNonMatchingPeriods.
        this.nonMatchingPeriods = nonMatchingPeriods;
    }

    public Multimap<Long, ? extends ReadableInterval> getNonMatchingPeriods() {
        return nonMatchingPeriods;
    }

}
