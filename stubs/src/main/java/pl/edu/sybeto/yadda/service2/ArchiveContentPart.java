// Stand-in for the maker's repository services library, which can't be had here: a content part with its data, to be saved.
package pl.edu.sybeto.yadda.service2;

public class ArchiveContentPart extends ArchiveContentPartMeta {

	private final byte[] data;

	public ArchiveContentPart(String type, String mime, byte[] data) {
		super(type, mime);
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
