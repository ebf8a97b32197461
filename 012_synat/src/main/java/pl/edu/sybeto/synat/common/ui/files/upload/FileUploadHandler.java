package pl.edu.sybeto.synat.common.ui.files.upload;

import java.io.InputStream;
import java.util.List;

/** Keeps files that users upload until they are used or deleted. */
public interface FileUploadHandler {
	/**
	 * One id may hold several files, hence a list and the overloads that also take a file name.
	 */
	List<FileMeta> getFiles(String fileId);

	FileData getFileData(String fileId);

	InputStream getFileContent(String fileId);

	InputStream getFileContent(String fileId, String fileName);

	boolean deleteFile(String fileId);

	boolean deleteFile(String fileId, String fileName);
}
