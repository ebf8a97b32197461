package pl.edu.sybeto.synat.logic.model.general;

/** Brief data of a journal: with the store part of its thumbnail, if it has one. */
public class JournalData extends BriefElementData {
	private String thumbnailPath;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
