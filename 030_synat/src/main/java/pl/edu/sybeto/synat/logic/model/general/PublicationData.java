package pl.edu.sybeto.synat.logic.model.general;

/** Brief data of a publication: with its thumbnail and the hierarchy level it sits at. */
public class PublicationData extends BriefElementData {
	private String thumbnailPath;
	private String mainLevel;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getMainLevel() {
		return mainLevel;
	}

	public void setMainLevel(String mainLevel) {
		this.mainLevel = mainLevel;
	}

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public PublicationData() {
	}

	/**
	 * id, name and description go to the base class; thumbnail path and level are kept as given,
	 * null included.
	 */
	public PublicationData(String id, String name, String description, String thumbnailPath, String mainLevel) {
		super(id, name, description);
		this.thumbnailPath = thumbnailPath;
		this.mainLevel = mainLevel;
	}
}
