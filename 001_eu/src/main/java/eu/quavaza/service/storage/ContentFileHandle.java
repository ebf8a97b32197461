package eu.quavaza.service.storage;

import java.io.File;

/**
 * Handle of a temporary file holding content; the file is removed when the handle is released.
 */
public interface ContentFileHandle {

	File getFile();

	/**
	 * The file is removed on release, so use getFile only while this is true.
	 */
	boolean isValid();

	void release();
}
