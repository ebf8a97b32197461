package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Holder of external identifiers (scheme, value), besides names, descriptions and attributes. */
public abstract class ElWithIds<T extends ElWithIds<T>> extends AbstractNDA<T> {

	protected List<YId> ids = new ArrayList<YId>();

	public List<YId> getIds() {
		return ids;
	}

	/** The values of the identifiers of this scheme. */
	public List<String> getIds(String scheme) {
		List<String> res = new ArrayList<String>();
		for (YId id : ids) {
			if (scheme == null ? id.getScheme() == null : scheme.equals(id.getScheme())) {
				// Only the values are collected, so duplicates stay and an empty list means no id
				// of this scheme; a null scheme matches ids with a null scheme.
				res.add(id.getValue());
			}
		}
		return res;
	}

	/** The first value of this scheme, or null. */
	public String getId(String scheme) {
		List<String> res = getIds(scheme);
		return res.isEmpty() ? null : res.get(0);
	}

	public T setIds(Collection<YId> ids) {
		// Copies the collection; null gives an empty list.
		this.ids = ids == null ? new ArrayList<YId>() : new ArrayList<YId>(ids);
		return self();
	}

	public T addId(YId id) {
		ids.add(id);
		return self();
	}
}
