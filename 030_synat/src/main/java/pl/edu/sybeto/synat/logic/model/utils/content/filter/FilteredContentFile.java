/*
 * A file kept in a filtered contents tree, wrapping the element's file.
 */
package pl.edu.sybeto.synat.logic.model.utils.content.filter;

import pl.edu.sybeto.model.bwmeta.y.YContentFile;

public class FilteredContentFile extends FilteredContentEntry<YContentFile> {
	public FilteredContentFile(YContentFile source) {
		super(source);
	}
}
