/*
 * Finds content files of an element by a depth-first search of its contents tree. A thumbnail file
 * gives the thumbnail path, and any other file shows that content exists. A location is reduced to
 * the part after the element's folder.
 */
package pl.edu.sybeto.synat.logic.model.utils;

import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;

public class YModelPropertyExtractorImpl implements YModelPropertyExtractor {
	public static final String THUMBNAIL_TYPE = "thumbnail";

	@Override
	public String extractThumbnailPath(YElement element) {
		YContentFile file = findFile(element.getContents(), true);
		return file == null ? null : prepareLocation(file.getLocations());
	}

	@Override
	public boolean isContentAvailable(YElement element) {
		return findFile(element.getContents(), false) != null;
	}

	/** "a/b/bwmeta1.element.x/f.pdf" gives "f.pdf"; a path without an element folder stays whole. */
	@Override
	public String prepareLocation(List<String> locations) {
		// Because .+ is greedy, the cut falls after the last bwmeta folder:
		// "a/bwmeta1.x/b/bwmeta1.y/f.pdf" gives "f.pdf". A bwmeta folder at the very start has
		// nothing before it, so it is kept.
		return locations == null || locations.isEmpty() ? "" : locations.get(0).replaceAll(".+/bwmeta[^/]+/", "");
	}

	/** The first file with a location that is (or, when thumbnail is false, is not) a thumbnail. */
	private YContentFile findFile(List<YContentEntry> entries, boolean thumbnail) {
		if (entries == null) {
			return null;
		}
		for (YContentEntry<?> entry : entries) {
			if (entry instanceof YContentFile) {
				YContentFile file = (YContentFile) entry;
				// Comparing the type test with the flag picks thumbnails or non-thumbnails in one
				// check, and files with no location are skipped.
				if (THUMBNAIL_TYPE.equals(file.getType()) == thumbnail && file.getLocations() != null && !file.getLocations().isEmpty()) {
					return file;
				}
			} else if (entry instanceof YContentDirectory) {
				YContentFile file = findFile(((YContentDirectory) entry).getEntries(), thumbnail);
				if (file != null) {
					return file;
				}
			}
		}
		return null;
	}
}
