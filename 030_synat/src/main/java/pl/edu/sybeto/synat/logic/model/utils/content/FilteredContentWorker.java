package pl.edu.sybeto.synat.logic.model.utils.content;

import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentDirectory;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentFile;

/** Work done on each file of a filtered contents tree. */
public interface FilteredContentWorker {
	/**
	 * Files of a directory answered false here are never offered.
	 */
	boolean doInDirectoryRecursively(FilteredContentDirectory directory);

	void doWithFile(FilteredContentFile file);
}
