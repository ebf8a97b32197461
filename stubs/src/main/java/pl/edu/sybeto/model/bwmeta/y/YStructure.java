/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The element's place in one hierarchy: the hierarchy, the element's current level and its ancestors (top first). */
public class YStructure implements java.io.Serializable {

	private String hierarchy;
	private YCurrent current;
	private List<YAncestor> ancestors = new ArrayList<YAncestor>();

	public YStructure() {
	}

	public YStructure(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public YStructure setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
		return this;
	}

	public YCurrent getCurrent() {
		return current;
	}

	public YStructure setCurrent(YCurrent current) {
		this.current = current;
		return this;
	}

	public List<YAncestor> getAncestors() {
		return ancestors;
	}

	/** The ancestor at this level, or null. */
	public YAncestor getAncestor(String level) {
		for (YAncestor a : ancestors) {
			if (level == null ? a.getLevel() == null : level.equals(a.getLevel())) {
				return a;
			}
		}
		return null;
	}

	public YStructure addAncestor(YAncestor ancestor) {
		ancestors.add(ancestor);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YStructure)) {
			return false;
		}
		YStructure s = (YStructure) o;
		return YRichText.eq(hierarchy, s.hierarchy) && YRichText.eq(current, s.current) && ancestors.equals(s.ancestors);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { hierarchy, current, ancestors });
	}
}
