/*
 * Adds ordered, typed names and descriptions to the attribute holder. Lookups by type scan the
 * lists in insertion order and return the first match or a fresh filtered list, with a null type
 * matching untyped entries.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Holder of names, descriptions and attributes. */
public abstract class AbstractNDA<T extends AbstractNDA<T>> extends AbstractA<T> {

	/**
	 * Order is meaningful here: getOneName() returns the first name, whatever its type.
	 */
	protected List<YName> names = new ArrayList<YName>();
	protected List<YDescription> descriptions = new ArrayList<YDescription>();

	public List<YName> getNames() {
		return names;
	}

	public List<YName> getNames(String type) {
		List<YName> res = new ArrayList<YName>();
		for (YName n : names) {
			if (type == null ? n.getType() == null : type.equals(n.getType())) {
				res.add(n);
			}
		}
		return res;
	}

	/** The canonical name if there is one, else the first name. */
	public YName getDefaultName() {
		// Prefers a name typed "canonical". Otherwise it falls back to the first name of any type,
		// or null when there are no names.
		YName n = getOneName("canonical");
		return n != null ? n : getOneName();
	}

	/**
	 * The converter uses this for titles and publishers, so the first name added wins even over a
	 * canonical name later in the list.
	 */
	public YName getOneName() {
		return names.isEmpty() ? null : names.get(0);
	}

	public YName getOneName(String type) {
		List<YName> res = getNames(type);
		return res.isEmpty() ? null : res.get(0);
	}

	public T setNames(Collection<YName> names) {
		// Copies the argument; null gives an empty list.
		this.names = names == null ? new ArrayList<YName>() : new ArrayList<YName>(names);
		return self();
	}

	public T addName(YName name) {
		names.add(name);
		return self();
	}

	public List<YDescription> getDescriptions() {
		return descriptions;
	}

	public List<YDescription> getDescriptions(String type) {
		List<YDescription> res = new ArrayList<YDescription>();
		for (YDescription d : descriptions) {
			if (type == null ? d.getType() == null : type.equals(d.getType())) {
				res.add(d);
			}
		}
		return res;
	}

	public YDescription getOneDescription() {
		return descriptions.isEmpty() ? null : descriptions.get(0);
	}

	public YDescription getOneDescription(String type) {
		List<YDescription> res = getDescriptions(type);
		return res.isEmpty() ? null : res.get(0);
	}

	public T setDescriptions(Collection<YDescription> descriptions) {
		this.descriptions = descriptions == null ? new ArrayList<YDescription>() : new ArrayList<YDescription>(descriptions);
		return self();
	}

	public T addDescription(YDescription description) {
		descriptions.add(description);
		return self();
	}
}
