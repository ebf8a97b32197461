// Stand-in for the maker's repository services library, which can't be had here: deletes an object.
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class DeleteOperation extends EditorOperation {

	private YaddaObjectID object;

	public void setObject(YaddaObjectID object) {
		this.object = object;
	}

	@Override
	public YaddaObjectID getObjectId() {
		return object;
	}
}
