// Stand-in for the maker's repository services library, which can't be had here: what the archive knows of a content part: its type (part id) and MIME type.
package pl.edu.sybeto.yadda.service2;

public class ArchiveContentPartMeta {

	private final String type;
	private final String mime;

	public ArchiveContentPartMeta(String type, String mime) {
		this.type = type;
		this.mime = mime;
	}

	public String getType() {
		return type;
	}

	public String getMime() {
		return mime;
	}
}
