/* Stand-in for the bwmeta Y-model library (repository edition) of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.yadda.bwmeta.model;

/** An entry of the element's content: a file or a directory of entries. */
public interface YContentEntry<T extends YContentEntry<T>> {

	String getId();

	String getType();

	boolean isFile();
}
