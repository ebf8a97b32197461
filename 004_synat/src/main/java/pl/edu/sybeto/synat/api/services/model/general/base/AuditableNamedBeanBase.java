package pl.edu.sybeto.synat.api.services.model.general.base;

import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

/**
 * Base of named model beans whose changes are audited.
 */
public abstract class AuditableNamedBeanBase<T extends AuditableNamedBeanBase<T>> extends NamedBeanBase<T> {

	/**
	 * Explicit id keeps serialized instances compatible across recompilation of this class.
	 */
	private static final long serialVersionUID = 1L;
}
