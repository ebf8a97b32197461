package pl.edu.sybeto.synat.content.abbreviations;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the entries of a directory to a stream and reads them back.
 */
public interface AbbreviationDirectoryExporter {

	/**
	 * Writes every entry in the exporter's format; restore reads that format back.
	 */
	void dump(AbbreviationDirectory directory, OutputStream stream);

	/**
	 * Reads entries into the directory; without append the directory is emptied first.
	 */
	void restore(AbbreviationDirectory directory, InputStream stream, boolean append);
}
