/*
 * Walks contents trees depth first in list order, handing each file to a worker and asking the
 * worker before going into each directory; a parallel walk serves trees that are already filtered.
 * The filter method builds such a tree from an element's entries with a ContentFilter, wrapping
 * the kept entries and nesting them as the source directories do.
 */
package pl.edu.sybeto.synat.logic.model.utils.content;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.ContentFilter;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentDirectory;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentEntry;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentFile;

/** Walks the contents tree of an element, directory by directory. */
public class ContentBrowser {
	/** Hands every file of the element to the worker; only elements hold contents. */
	public void browse(AbstractElementInfo<?> element, ContentWorker worker) {
		if (element instanceof YElement) {
			browse(((YElement) element).getContents(), worker);
		}
	}

	public void browse(List<YContentEntry> entries, ContentWorker worker) {
		if (entries == null) {
			return;
		}
		for (YContentEntry<?> entry : entries) {
			if (entry instanceof YContentFile) {
				worker.doWithFile((YContentFile) entry);
			} else if (entry instanceof YContentDirectory && worker.doInDirectoryRecursively((YContentDirectory) entry)) {
				// The worker is asked before a directory's entries are walked, and a false answer
				// skips the whole subtree; entries that are neither files nor directories are
				// passed over.
				browse(((YContentDirectory) entry).getEntries(), worker);
			}
		}
	}

	/** Walks a filtered contents tree. */
	public void browse(List<FilteredContentEntry<?>> entries, FilteredContentWorker worker) {
		for (FilteredContentEntry<?> entry : entries) {
			if (entry instanceof FilteredContentFile) {
				worker.doWithFile((FilteredContentFile) entry);
			} else if (entry instanceof FilteredContentDirectory && worker.doInDirectoryRecursively((FilteredContentDirectory) entry)) {
				browse(((FilteredContentDirectory) entry).getEntries(), worker);
			}
		}
	}

	/** The tree of the entries the filter accepts; directories left with no entries are dropped. */
	public List<FilteredContentEntry<?>> filter(List<YContentEntry> entries, ContentFilter filter) {
		List<FilteredContentEntry<?>> result = new ArrayList<FilteredContentEntry<?>>();
		if (entries == null) {
			return result;
		}
		for (YContentEntry<?> entry : entries) {
			if (entry instanceof YContentFile) {
				if (filter.acceptFile((YContentFile) entry)) {
					result.add(new FilteredContentFile((YContentFile) entry));
				}
			} else if (entry instanceof YContentDirectory && filter.acceptDirectory((YContentDirectory) entry)) {
				// A rejected directory is dropped together with its subtree, and its files are
				// never offered to acceptFile.
				FilteredContentDirectory directory = new FilteredContentDirectory((YContentDirectory) entry);
				directory.getEntries().addAll(filter(((YContentDirectory) entry).getEntries(), filter));
				// Children are filtered and attached first, and the directory is kept only if at
				// least one child survived. An accepted directory whose files are all rejected
				// vanishes in this way at every depth.
				if (!directory.getEntries().isEmpty()) {
					result.add(directory);
				}
			}
		}
		// The result is always a list, empty for null input, so it can go straight into browse.
		return result;
	}
}
