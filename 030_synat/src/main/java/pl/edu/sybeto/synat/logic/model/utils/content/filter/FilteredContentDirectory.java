/*
 * A directory of a filtered contents tree. Its child list starts empty and is filled in place by
 * the caller, as ContentBrowser.filter does.
 */
package pl.edu.sybeto.synat.logic.model.utils.content.filter;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;

public class FilteredContentDirectory extends FilteredContentEntry<YContentDirectory> {
	private final List<FilteredContentEntry<?>> entries = new ArrayList<FilteredContentEntry<?>>();

	public FilteredContentDirectory(YContentDirectory source) {
		super(source);
	}

	public List<FilteredContentEntry<?>> getEntries() {
		return entries;
	}
}
