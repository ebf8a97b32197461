package pl.edu.sybeto.synat.importer.ui.registry.utils;

import java.util.Comparator;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponentBase;

/**
 * Comparator for common importer component and inheritor define. The order depends on the field orderBy. Value i
 * compares import definitions by id ascending and value id compares them by id descending. Value n compares import
 * definitions by name ascending and value nd compares them by name descending. For any other value in field 'orderBy'
 * 0 is returned.
 * 
 */
public class BasicImportDefinitionComparator implements Comparator<CommonImporterComponentBase> {

	/**
	 * Variable which declare type {@link String} defines how imports comparing.
	 */
	protected String orderBy = null;

	/**
	 * Constructor this object with sets up field orderBy.
	 * 
	 * @param orderBy
	 *            value defines how compares the import definitions. Values i, n compare ascending by id or name, values
	 *            id, nd compare descending by id or name, other values make all definitions equal.
	 */
	public BasicImportDefinitionComparator(String orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int compare(CommonImporterComponentBase componentBase1, CommonImporterComponentBase componentBase2) {
		// A null orderBy matches no key and yields 0. The field the key selects must be non-null
		// on both components, else compareToIgnoreCase throws.
		if ("i".equals(orderBy)) {
			return componentBase1.getId().compareToIgnoreCase(componentBase2.getId());
		} else if ("id".equals(orderBy)) {
			return returnResultBy(componentBase1.getId().compareToIgnoreCase(componentBase2.getId()));
		} else if ("n".equals(orderBy)) {
			return componentBase1.getName().compareToIgnoreCase(componentBase2.getName());
		} else if ("nd".equals(orderBy)) {
			return returnResultBy(componentBase1.getName().compareToIgnoreCase(componentBase2.getName()));
		}
		// An unknown key makes all definitions equal, so a stable sort keeps input order.
		return 0;
	}

	/**
	 * Reverses by sign instead of negating, so Integer.MIN_VALUE cannot overflow; e.g. 5 becomes
	 * -1, -3 becomes 1, 0 stays 0.
	 */
	protected int returnResultBy(int i) {
		if (i > 0) {
			return -1;
		} else if (i < 0) {
			return 1;
		} else {
			return 0;
		}
	}

}
