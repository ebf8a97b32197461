package pl.edu.sybeto.synat.api.services.model.general.base;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * Base of model beans whose changes are audited.
 */
public abstract class AuditableBeanBase<T extends AuditableBeanBase<T>> extends BeanBase<T> {

	/**
	 * Explicit id keeps serialized instances compatible across recompilation of this class.
	 */
	private static final long serialVersionUID = 1L;
}
