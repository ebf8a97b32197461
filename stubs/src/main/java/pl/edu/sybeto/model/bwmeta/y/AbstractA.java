/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Holder of attributes (key, value, nested attributes). */
public abstract class AbstractA<T> implements java.io.Serializable {

	protected List<YAttribute> attributes = new ArrayList<YAttribute>();

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}

	public List<YAttribute> getAttributes(String key) {
		List<YAttribute> res = new ArrayList<YAttribute>();
		for (YAttribute a : attributes) {
			if (key == null ? a.getKey() == null : key.equals(a.getKey())) {
				res.add(a);
			}
		}
		return res;
	}

	public YAttribute getOneAttribute(String key) {
		List<YAttribute> res = getAttributes(key);
		return res.isEmpty() ? null : res.get(0);
	}

	public String getOneAttributeSimpleValue(String key) {
		YAttribute a = getOneAttribute(key);
		return a == null ? null : a.getValue();
	}

	public T setAttributes(Collection<YAttribute> attributes) {
		this.attributes = attributes == null ? new ArrayList<YAttribute>() : new ArrayList<YAttribute>(attributes);
		return self();
	}

	public T addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return self();
	}

	public T addAttribute(String key, String value) {
		return addAttribute(new YAttribute(key, value));
	}
}
