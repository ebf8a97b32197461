// Stand-in for the maker's repository services library, which can't be had here: the path of an archive object, written "yadda:" and its id.
package pl.edu.sybeto.yadda.service3;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class ArchiveObjectPath {

	private static final String PREFIX = "yadda:";

	private final YaddaObjectID id;

	public ArchiveObjectPath(YaddaObjectID id) {
		this.id = id;
	}

	public YaddaObjectID getId() {
		return id;
	}

	public String encode() {
		return PREFIX + id.getId();
	}

	public static boolean isValid(String path) {
		return path != null && path.startsWith(PREFIX) && path.length() > PREFIX.length();
	}

	public static ArchiveObjectPath decode(String path) {
		if (!isValid(path)) {
			throw new IllegalArgumentException("Not an archive path: " + path);
		}
		return new ArchiveObjectPath(new YaddaObjectID(path.substring(PREFIX.length())));
	}
}
