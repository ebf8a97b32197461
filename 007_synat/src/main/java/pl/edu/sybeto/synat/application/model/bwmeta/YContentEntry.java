package pl.edu.sybeto.synat.application.model.bwmeta;

/** An entry of the element's content: a file or a directory of entries. */
public interface YContentEntry<T extends YContentEntry<T>> {

	String getId();

	String getType();

	/**
	 * True for YContentFile and false for YContentDirectory.
	 */
	boolean isFile();
}
