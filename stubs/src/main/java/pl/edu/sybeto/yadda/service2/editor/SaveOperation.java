// Stand-in for the maker's repository services library, which can't be had here: saves an object's parts, dropping the parts of the types named.
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class SaveOperation<T> extends EditorOperation {

	private CatalogObject<T> object;
	private String[] typesToDrop;

	public SaveOperation() {
	}

	public SaveOperation(CatalogObject<T> object, String[] typesToDrop, boolean replace) {
		this.object = object;
		this.typesToDrop = typesToDrop;
	}

	public CatalogObject<T> getObject() {
		return object;
	}

	public void setObject(CatalogObject<T> object) {
		this.object = object;
	}

	public String[] getTypesToDrop() {
		return typesToDrop;
	}

	public void setTypesToDrop(String[] typesToDrop) {
		this.typesToDrop = typesToDrop;
	}

	@Override
	public YaddaObjectID getObjectId() {
		return object.getId();
	}
}
