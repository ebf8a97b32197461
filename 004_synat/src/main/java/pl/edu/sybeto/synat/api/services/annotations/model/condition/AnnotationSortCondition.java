/*
 * Orders annotation versions by one field without filtering any out: matches always holds.
 * getComparator builds the order from fieldValue through the base class comparator, which puts
 * versions lacking the field last.
 */
package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import java.util.Comparator;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Order of listed annotations by a field; every annotation meets it.
 */
public class AnnotationSortCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	private final OnWhat onWhat;

	private final SortOrder.Direction direction;

	public AnnotationSortCondition(OnWhat onWhat, SortOrder.Direction direction) {
		this.onWhat = onWhat;
		this.direction = direction;
	}

	public OnWhat getOnWhat() {
		return onWhat;
	}

	public SortOrder.Direction getDirection() {
		return direction;
	}

	@Override
	public boolean matches(AnnotationData data) {
		return true;
	}

	@Override
	public Comparator<AnnotationData> getComparator() {
		// A null or NONE direction makes this null, so the condition then sorts nothing. Versions
		// without the field stay last even for DESCENDING, because the sign is applied only after
		// the null checks.
		return comparator(data -> fieldValue(onWhat, data), direction);
	}
}
