package pl.edu.sybeto.synat.logic.services.disciplines;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;

/**
 * Turns the discipline ids stored with resources, users and collections into the entries of the
 * classification.
 */
public final class DisciplineResolverUtil {

	private DisciplineResolverUtil() {
	}

	/**
	 * @return the entries (of any level) of the known ids, in the order of the ids, at most
	 *         maxResults; unknown ids are skipped
	 */
	public static List<DisciplineOfScience> resolveDisciplines(DisciplineService service, Collection<String> ids, int maxResults) {
		// All three levels are read on every call. If an id appears at two levels, the later level
		// wins.
		Map<String, DisciplineOfScience> all = allById(service);
		List<DisciplineOfScience> result = new ArrayList<DisciplineOfScience>();
		for (String id : ids) {
			DisciplineOfScience discipline = all.get(id);
			// An id given twice is added once, and unknown ids are skipped. A maxResults of zero
			// or less gives an empty list.
			if (discipline != null && result.size() < maxResults && !result.contains(discipline)) {
				result.add(discipline);
			}
		}
		return result;
	}

	/**
	 * Like {@link #resolveDisciplines(DisciplineService, Collection, int)}, but leaves out the
	 * entries that are the parent of another entry of the ids: only the most specific ones stay.
	 * The count is the number of those before the limit.
	 */
	public static CountableResult<DisciplineOfScience> resolveSubdisciplines(DisciplineService service, Collection<String> ids, int maxResults) {
		// Resolving everything first means the count ignores the limit.
		List<DisciplineOfScience> resolved = resolveDisciplines(service, ids, Integer.MAX_VALUE);
		Set<String> parents = new LinkedHashSet<String>();
		for (DisciplineOfScience discipline : resolved) {
			parents.add(discipline.getParentId());
		}
		List<DisciplineOfScience> result = new ArrayList<DisciplineOfScience>();
		for (DisciplineOfScience discipline : resolved) {
			// E.g. ids [field F, discipline D under F] keep only D, while a field with no
			// discipline among the ids stays.
			if (!parents.contains(discipline.getId())) {
				result.add(discipline);
			}
		}
		// maxResults must be zero or more, or subList throws. The copy keeps the result from being
		// a view of the full list.
		return new CountableResult<DisciplineOfScience>(new ArrayList<DisciplineOfScience>(result.subList(0, Math.min(maxResults, result.size()))), result.size());
	}

	/**
	 * @return the ids with the field of science of each discipline among them added (once, after
	 *         the ids); null for null
	 */
	public static String[] enrichDisciplinesWithFieldsOfScience(DisciplineService service, String[] ids) {
		if (ids == null) {
			return null;
		}
		Set<String> result = new LinkedHashSet<String>();
		for (String id : ids) {
			result.add(id);
		}
		// Only the parents of disciplines, which are fields, are added. A field among the ids does
		// not bring in its domain.
		for (DisciplineOfScience discipline : service.getDisciplines()) {
			if (result.contains(discipline.getId()) && discipline.getParentId() != null) {
				result.add(discipline.getParentId());
			}
		}
		return result.toArray(new String[result.size()]);
	}

	private static Map<String, DisciplineOfScience> allById(DisciplineService service) {
		Map<String, DisciplineOfScience> all = new LinkedHashMap<String, DisciplineOfScience>();
		for (List<DisciplineOfScience> level : new List[] { service.getDomainsOfScience(), service.getFieldsOfScience(), service.getDisciplines() }) {
			for (DisciplineOfScience discipline : level) {
				all.put(discipline.getId(), discipline);
			}
		}
		return all;
	}
}
