package pl.edu.sybeto.synat.logic.model.utils.content.filter;

/** A filter that remembers whether it has let any file through. */
public interface HasFilesContentFilter {
	/**
	 * Meant to be read after filtering, once every file has been offered.
	 */
	boolean hasFiles();
}
