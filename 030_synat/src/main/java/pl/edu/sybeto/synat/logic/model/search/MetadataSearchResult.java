package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.api.services.index.model.SearchResult;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.view.ObjectDetailsClass;

/** One hit of a search, as the portal shows it. */
public abstract class MetadataSearchResult implements SearchResult {
	private float score;
	/**
	 * Id and name are highlighted so hits can show matched terms; the plain forms come from
	 * getRawData().
	 */
	private HighlightedString id;
	private HighlightedString name;
	private ObjectDetailsClass objectClass;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public HighlightedString getId() {
		return id;
	}

	public void setId(HighlightedString id) {
		this.id = id;
	}

	public HighlightedString getName() {
		return name;
	}

	public void setName(HighlightedString name) {
		this.name = name;
	}

	public ObjectDetailsClass getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(ObjectDetailsClass objectClass) {
		this.objectClass = objectClass;
	}

	/** The narrower kind of the hit within its class, or null. */
	public String getObjectSubclass() {
		// The base reports no subclass; subclasses that have one override this.
		return null;
	}

	/** The hit as brief data of the object it stands for. */
	public abstract BriefElementData asBriefData();
}
