// Stand-in for the maker's repository tools library, which can't be had here: file helpers.
package pl.edu.sybeto.yadda.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

	private FileUtils() {
	}

	/** A new empty directory in the system's temporary directory, its name starting with the prefix. */
	public static File createTempDir(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}
}
