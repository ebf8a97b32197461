// Stand-in for the maker's repository services library, which can't be had here: an archive object: id, type, tags and content parts (one of each type).
package pl.edu.sybeto.yadda.service3;

import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

public class ArchiveObjectFacade {

	private YaddaObjectID id;
	private String type;
	private String[] tags = new String[0];
	private final Map<String, ArchiveContentPartFacade> parts = new LinkedHashMap<String, ArchiveContentPartFacade>();

	public YaddaObjectID getId() {
		return id;
	}

	public void setId(YaddaObjectID id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags == null ? new String[0] : tags;
	}

	public Collection<ArchiveContentPartFacade> getParts() {
		return parts.values();
	}

	/** The part of the type, or null. */
	public ArchiveContentPartFacade getPart(String type) {
		return parts.get(type);
	}

	public void addPart(ArchiveContentPartFacade part) {
		parts.put(part.getType(), part);
	}

	public void addPart(String type, String mime, InputStream data) {
		addPart(new ArchiveContentPartFacade(null, type, mime, data));
	}
}
