/*
 * Named bean describing a discipline, adding nothing beyond what NamedBeanBase provides.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.model;

import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

public class DisciplineBean extends NamedBeanBase<DisciplineBean> {

	/** serialVersionUID */
	private static final long serialVersionUID = 8255280383193144806L;
}
