// Stand-in for the maker's repository services library, which can't be had here: deletes an archive object.
package pl.edu.sybeto.yadda.service2.storage.operation;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class DeleteOperation extends StorageOperation {

	private final YaddaObjectID id;

	public DeleteOperation(YaddaObjectID id) {
		this.id = id;
	}

	public YaddaObjectID getId() {
		return id;
	}
}
