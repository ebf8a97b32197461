package pl.edu.sybeto.synat.services.usercatalog.hibernate.util;

import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.services.usercatalog.hibernate.model.HibernateGroup;

/**
 * Turns the Hibernate models of the user catalog into the catalog model.
 */
public final class UserCatalogModelHibernateModelTransformer {

	/**
	 * No instances; static methods only.
	 */
	private UserCatalogModelHibernateModelTransformer() {
	}

	/**
	 * Keeps domain and name only; parent group and users are dropped. A null group throws
	 * NullPointerException.
	 */
	public static GroupName transformHibernateGroupToGroupName(HibernateGroup hibernateGroup) {
		return new GroupName(hibernateGroup.getDomain(), hibernateGroup.getName());
	}
}
