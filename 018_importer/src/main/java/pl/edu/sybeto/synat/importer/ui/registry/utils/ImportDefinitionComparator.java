package pl.edu.sybeto.synat.importer.ui.registry.utils;

import java.util.Comparator;

import pl.edu.sybeto.synat.importer.core.common.CommonImporterComponent;

/**
 * Comparator for common importer component and inheritor define. The order depends on the field orderBy. Values i, n
 * and d compare import definitions ascending by id, name and description; values id, nd and dd compare them
 * descending by id, name and description. For any other value in field 'orderBy' 0 is returned.
 * 
 */
public class ImportDefinitionComparator implements Comparator<CommonImporterComponent> {

	/**
	 * Variable which declare type {@link String} defines how imports comparing.
	 */
	protected String orderBy = null;

	/**
	 * Constructor this object with sets up field orderBy.
	 * 
	 * @param orderBy
	 *            value defines how compares the import definitions. Values i, n, d compare ascending by id, name or
	 *            description, values id, nd, dd compare descending, other values make all definitions equal.
	 */
	public ImportDefinitionComparator(String orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int compare(CommonImporterComponent componentBase1, CommonImporterComponent componentBase2) {
		// A null orderBy matches no key and yields 0. Whichever field the key selects, id, name or
		// description, must be non-null on both components, else compareToIgnoreCase throws.
		if ("i".equals(orderBy)) {
			return componentBase1.getId().compareToIgnoreCase(componentBase2.getId());
		} else if ("id".equals(orderBy)) {
			return returnResultBy(componentBase1.getId().compareToIgnoreCase(componentBase2.getId()));
		} else if ("n".equals(orderBy)) {
			return componentBase1.getName().compareToIgnoreCase(componentBase2.getName());
		} else if ("nd".equals(orderBy)) {
			return returnResultBy(componentBase1.getName().compareToIgnoreCase(componentBase2.getName()));
		} else if ("d".equals(orderBy)) {
			return componentBase1.getDescription().compareToIgnoreCase(componentBase2.getDescription());
		} else if ("dd".equals(orderBy)) {
			return returnResultBy(componentBase1.getDescription().compareToIgnoreCase(componentBase2.getDescription()));
		}
		// An unknown key makes all definitions equal, so a stable sort keeps input order.
		return 0;
	}

	/**
	 * Reverses by sign rather than negating, so Integer.MIN_VALUE cannot overflow; e.g. 7 becomes
	 * -1, -2 becomes 1, 0 stays 0.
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
