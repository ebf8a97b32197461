// Stand-in for the maker's repository services library, which can't be had here: saves an archive object: adds the parts given, drops the parts and tags named.
package pl.edu.sybeto.yadda.service3.storage.operation;

import pl.edu.sybeto.yadda.service2.ArchiveContentPart;
import pl.edu.sybeto.yadda.service2.ArchiveContentPartMeta;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;

public class Save2Operation extends StorageOperation {

	private final ArchiveObjectPath path;
	private final ArchiveObject2Meta meta;
	private final ArchiveContentPart[] parts;
	private final String[] partsToDrop;
	private final String[] tagsToDrop;
	private final SavePolicy policy;

	public Save2Operation(ArchiveObjectPath path, ArchiveObject2Meta meta, ArchiveContentPartMeta[] metaParts,
			ArchiveContentPart[] parts, String[] partsToDrop, String[] tagsToDrop, SavePolicy policy) {
		this.path = path;
		this.meta = meta;
		this.parts = parts;
		this.partsToDrop = partsToDrop;
		this.tagsToDrop = tagsToDrop;
		this.policy = policy;
	}

	public ArchiveObjectPath getPath() {
		return path;
	}

	public ArchiveObject2Meta getMeta() {
		return meta;
	}

	public ArchiveContentPart[] getParts() {
		return parts;
	}

	public String[] getPartsToDrop() {
		return partsToDrop;
	}

	public String[] getTagsToDrop() {
		return tagsToDrop;
	}

	public SavePolicy getPolicy() {
		return policy;
	}
}
