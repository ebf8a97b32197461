package pl.edu.sybeto.synat.logic.model.utils.content.filter;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;

/** Chooses the contents entries kept in a filtered contents tree. */
public interface ContentFilter {
	boolean acceptFile(YContentFile file);

	/**
	 * A refused directory is dropped together with everything in it.
	 */
	boolean acceptDirectory(YContentDirectory directory);
}
