package pl.edu.sybeto.synat.logic.document.model.api;

import pl.edu.sybeto.model.bwmeta.y.YExportable;

/**
 * A document whose record holds metadata in a model this platform reads (the Y model).
 *
 * @param <T> type of the metadata
 */
public class Document<T extends YExportable> extends NativeDocument {

	private T metadata;

	/**
	 * The id goes to NativeDocument. Metadata may be null and can be replaced later through
	 * setMetadata.
	 */
	public Document(String id, T metadata) {
		super(id);
		this.metadata = metadata;
	}

	public T getMetadata() {
		return metadata;
	}

	public void setMetadata(T metadata) {
		this.metadata = metadata;
	}
}
