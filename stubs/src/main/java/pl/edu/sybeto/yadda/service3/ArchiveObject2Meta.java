// Stand-in for the maker's repository services library, which can't be had here: what the archive knows of an object: its id and type.
package pl.edu.sybeto.yadda.service3;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class ArchiveObject2Meta {

	private final YaddaObjectID id;
	private String type;

	public ArchiveObject2Meta(YaddaObjectID id) {
		this.id = id;
	}

	public YaddaObjectID getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
