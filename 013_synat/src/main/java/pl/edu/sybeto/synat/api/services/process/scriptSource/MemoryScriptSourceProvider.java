/*
 * All versions of every script sit in one list guarded by the object's lock, since each public
 * method is synchronized; entries go in only through saveScriptSource and are never taken out,
 * only switched between active and inactive. Callers receive copies and saves store a copy, so
 * changing an object on either side never alters the store.
 */
package pl.edu.sybeto.synat.api.services.process.scriptSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ReverseComparator;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.process.scriptSource.beans.ScriptSourceQuery;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSourceStatus;
import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Script sources kept in memory with their history: saving a script stores it as the next version
 * of its name and makes it the one active version; removing it makes it inactive, so an older
 * version can be reactivated.
 */
public class MemoryScriptSourceProvider implements ScriptSourceProvider {

	/**
	 * Each name has at most one ACTIVE entry, because a save deactivates all earlier entries of
	 * the name before adding its own.
	 */
	private final List<ScriptSource> versions = new ArrayList<ScriptSource>();

	@Override
	public synchronized ScriptSource fetchScriptSource(String name) {
		ScriptSource active = findActive(name);
		if (active == null) {
			throw new ScriptSourceNotFoundException(name);
		}
		return copy(active);
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized Page<ScriptSource> findScriptSource(ScriptSourceQuery query) {
		List<ScriptSource> found = new ArrayList<ScriptSource>();
		for (ScriptSource source : versions) {
			// A null name, version or status in the query matches any value.
			if ((query.getName() == null || query.getName().equals(source.getName()))
					&& (query.getVersion() == null || query.getVersion().intValue() == source.getVersion())
					&& (query.getStatus() == null || query.getStatus() == source.getStatus())) {
				found.add(copy(source));
			}
		}
		if (query.getOrderBy() != null) {
			final Comparator<ScriptSource> property = new BeanComparator(query.getOrderBy());
			Comparator<ScriptSource> order = new Comparator<ScriptSource>() {
				@Override
				public int compare(ScriptSource a, ScriptSource b) {
					int result = property.compare(a, b);
					// Equal property values fall back to ascending version, so the order is the
					// same on every call; with DESCENDING the reverse comparator flips this
					// tie-break too.
					return result != 0 ? result : Integer.compare(a.getVersion(), b.getVersion());
				}
			};
			if (query.getSortDirection() == SortOrder.Direction.DESCENDING) {
				order = new ReverseComparator(order);
			}
			Collections.sort(found, order);
		}
		int pageSize = query.getPageSize();
		int pageNo = query.getPageNo();
		// Pages count from zero: 7 matches, page size 3 and page 2 give from 6 and one item, with
		// (7+2)/3 = 3 pages; a page past the end clamps to an empty list.
		int from = Math.min(pageNo * pageSize, found.size());
		List<ScriptSource> page = new ArrayList<ScriptSource>(found.subList(from, Math.min(from + pageSize, found.size())));
		// Page size 0 yields an empty page and zero pages instead of a division by zero.
		int totalPages = pageSize > 0 ? (found.size() + pageSize - 1) / pageSize : 0;
		return new Page<ScriptSource>(page, totalPages, pageNo, pageSize, found.size());
	}

	@Override
	public synchronized void saveScriptSource(ScriptSource scriptSource) {
		// Versions of a name count on from its highest: with 1 and 2 stored the new one gets 3, a
		// first save gets 1, and removed versions still count.
		int version = 0;
		for (ScriptSource source : versions) {
			if (source.getName().equals(scriptSource.getName())) {
				version = Math.max(version, source.getVersion());
				source.setStatus(ScriptSourceStatus.INACTIVE);
			}
		}
		ScriptSource stored = copy(scriptSource);
		stored.setVersion(version + 1);
		stored.setStatus(ScriptSourceStatus.ACTIVE);
		stored.setCreationDate(new Date());
		versions.add(stored);
		// Writes the assigned version, status and date back into the caller's object.
		scriptSource.setVersion(stored.getVersion());
		scriptSource.setStatus(stored.getStatus());
		scriptSource.setCreationDate(stored.getCreationDate());
	}

	@Override
	public synchronized void removeScriptSource(ScriptSource scriptSource) {
		ScriptSource active = findActive(scriptSource.getName());
		if (active == null) {
			throw new ScriptSourceNotFoundException(scriptSource.getName());
		}
		// The entry is not deleted; fetchScriptSource then throws for this name until the next
		// save.
		active.setStatus(ScriptSourceStatus.INACTIVE);
	}

	private ScriptSource findActive(String name) {
		for (ScriptSource source : versions) {
			if (source.getName().equals(name) && source.getStatus() == ScriptSourceStatus.ACTIVE) {
				return source;
			}
		}
		return null;
	}

	private static ScriptSource copy(ScriptSource source) {
		ScriptSource result = new ScriptSource();
		result.setName(source.getName());
		result.setContent(source.getContent());
		result.setAuthor(source.getAuthor());
		result.setVersion(source.getVersion());
		result.setStatus(source.getStatus());
		result.setCreationDate(source.getCreationDate());
		return result;
	}
}
