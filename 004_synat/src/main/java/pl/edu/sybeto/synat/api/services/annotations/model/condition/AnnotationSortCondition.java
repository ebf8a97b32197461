package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Order of listed annotations; every annotation meets it.
 */
public class AnnotationSortCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean matches(AnnotationData data) {
		return true;
	}
}
