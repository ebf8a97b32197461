// Stand-in for the maker's repository services library, which can't be had here: a catalog object with its parts; adding a part replaces the part of its type.
package pl.edu.sybeto.yadda.service2;

import java.util.LinkedHashSet;
import java.util.Set;

public class CatalogObject<T> extends CatalogObjectMeta {

	private final Set<CatalogObjectPart<T>> parts = new LinkedHashSet<CatalogObjectPart<T>>();

	public CatalogObject() {
	}

	public CatalogObject(YaddaObjectID id) {
		super(id);
	}

	public Set<CatalogObjectPart<T>> getParts() {
		return parts;
	}

	public void addPart(CatalogObjectPart<T> part) {
		parts.remove(part);
		parts.add(part);
	}

	@Override
	public String[] getPartTypes() {
		String[] types = new String[parts.size()];
		int i = 0;
		for (CatalogObjectPart<T> part : parts) {
			types[i++] = part.getType();
		}
		return types;
	}
}
