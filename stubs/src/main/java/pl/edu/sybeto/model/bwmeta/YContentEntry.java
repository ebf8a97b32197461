/* Stand-in for the older version of the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta;

/** An entry of the element's content: a file or a directory of entries. */
public interface YContentEntry<T extends YContentEntry<T>> {

	String getId();

	String getType();

	boolean isFile();
}
