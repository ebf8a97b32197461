package pl.edu.sybeto.synat.logic.model.utils.content;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;

/** Work done on each content file of an element while a ContentBrowser walks its contents. */
public interface ContentWorker {
	/** Whether the browser goes into the directory. */
	boolean doInDirectoryRecursively(YContentDirectory directory);

	/**
	 * Called for each file, in tree order, within directories the worker chose to enter.
	 */
	void doWithFile(YContentFile file);
}
