package pl.edu.sybeto.synat.ui.files.upload;

import java.io.InputStream;
import java.util.List;

/**
 * Keeps the files users upload, grouped by upload identifier, until they are used or deleted.
 */
public interface FileUploadHandler {

	/**
	 * All files kept under one upload identifier, told apart by name.
	 */
	List<FileMeta> getFiles(String fileId);

	InputStream getFileContent(String fileId, String fileName);

	/**
	 * @return whether the file was deleted
	 */
	boolean deleteFile(String fileId, String fileName);
}
