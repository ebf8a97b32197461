/*
 * Accepts files whose format starts with the plain text type, and every directory. It keeps a flag
 * that turns true at the first accepted file.
 */
package pl.edu.sybeto.synat.logic.model.utils.content.filter;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;

/** Keeps the plain text files of the contents. */
public class PlainTextContentFilter implements ContentFilter, HasFilesContentFilter {
	public static final String PLAIN_TEXT_FORMAT = "text/plain";

	private boolean hasFiles;

	@Override
	public boolean acceptFile(YContentFile file) {
		// A null format is rejected, and the prefix match also lets "text/plain; charset=UTF-8"
		// through.
		boolean accepted = file.getFormat() != null && file.getFormat().startsWith(PLAIN_TEXT_FORMAT);
		hasFiles |= accepted;
		return accepted;
	}

	@Override
	public boolean acceptDirectory(YContentDirectory directory) {
		return true;
	}

	@Override
	public boolean hasFiles() {
		return hasFiles;
	}
}
