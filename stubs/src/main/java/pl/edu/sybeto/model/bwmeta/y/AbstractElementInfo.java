/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/** What an element and its ancestors both tell: names, descriptions, ids, attributes and dates. */
public abstract class AbstractElementInfo<T extends AbstractElementInfo<T>> extends ElWithIds<T> {

	protected List<YDate> dates = new ArrayList<YDate>();

	public List<YDate> getDates() {
		return dates;
	}

	/** The first date of this type, or null. */
	public YDate getDate(String type) {
		for (YDate d : dates) {
			if (type == null ? d.getType() == null : type.equals(d.getType())) {
				return d;
			}
		}
		return null;
	}

	public T setDates(List<YDate> dates) {
		this.dates = dates == null ? new ArrayList<YDate>() : dates;
		return self();
	}

	public T addDate(YDate date) {
		dates.add(date);
		return self();
	}

	protected boolean infoEquals(AbstractElementInfo<?> o) {
		return names.equals(o.names) && descriptions.equals(o.descriptions) && ids.equals(o.ids)
				&& attributes.equals(o.attributes) && dates.equals(o.dates);
	}
}
