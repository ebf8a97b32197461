// Stand-in for the maker's repository tools library, which can't be had here: the ancestors of an element, by hierarchy, top first.
package pl.edu.sybeto.yadda.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Ancestors {

	private final Map<String, List<Ancestor>> hierarchies = new LinkedHashMap<String, List<Ancestor>>();

	public Set<String> getHierarchies() {
		return hierarchies.keySet();
	}

	public List<Ancestor> getAncestorsOfHierarchy(String hierarchy) {
		return hierarchies.containsKey(hierarchy) ? hierarchies.get(hierarchy) : new ArrayList<Ancestor>();
	}

	public void addAncestor(String hierarchy, Ancestor ancestor) {
		if (!hierarchies.containsKey(hierarchy)) {
			hierarchies.put(hierarchy, new ArrayList<Ancestor>());
		}
		hierarchies.get(hierarchy).add(ancestor);
	}
}
