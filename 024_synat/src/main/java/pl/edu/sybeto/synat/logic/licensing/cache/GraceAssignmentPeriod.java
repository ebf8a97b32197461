package pl.edu.sybeto.synat.logic.licensing.cache;

import org.joda.time.base.BaseInterval;
import org.joda.time.chrono.ISOChronology;

/** A period of publication dates for which an element belongs to a collection; the id is that of the collection. The grace, in months, makes older elements open to all: 0 opens them at once, none keeps them licensed. */
public class GraceAssignmentPeriod extends BaseInterval {
	private static final long serialVersionUID = 1L;

	private final Long id;

	private final Integer grace;

	/** A period with no start or end is open on that side. */
	public GraceAssignmentPeriod(Long id, Integer grace, Long start, Long end) {
		// A missing bound becomes Long.MIN_VALUE or Long.MAX_VALUE, so the interval reaches every
		// instant on that side; UTC keeps the millis independent of the server's zone.
		super(start == null ? Long.MIN_VALUE : start, end == null ? Long.MAX_VALUE : end, ISOChronology.getInstanceUTC());
		this.id = id;
		this.grace = grace;
	}

	public Long getId() {
		return id;
	}

	public Integer getGrace() {
		return grace;
	}

	@Override
	public boolean equals(Object o) {
		// Periods over the same dates still differ unless the collection id and grace match;
		// Objects.equals lets either be null.
		return super.equals(o) && o instanceof GraceAssignmentPeriod && java.util.Objects.equals(id, ((GraceAssignmentPeriod) o).id)
				&& java.util.Objects.equals(grace, ((GraceAssignmentPeriod) o).grace);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, so equal periods fall together in hash sets such as the loader's
		// multimaps.
		return super.hashCode() * 31 + java.util.Objects.hash(id, grace);
	}
}
