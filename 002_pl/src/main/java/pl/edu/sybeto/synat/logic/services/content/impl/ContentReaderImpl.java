/*
 * Resolves a content id to a storage location by walking every file in the element's content tree
 * with ContentBrowser and a LocationFinder. The location found is then passed with the element id
 * to the repository facade, which fetches the content. A content id with no match, or a match with
 * no location, becomes ContentDoesNotExistException.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentWorker;
import pl.edu.sybeto.synat.logic.services.content.ContentDoesNotExistException;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

public class ContentReaderImpl implements ContentReader {

	// ------------------------------------------------------------------
	// Dependencies
	// ------------------------------------------------------------------

	private RepositoryFacade repositoryFacade;

	@Override
	public ElementContent readContentFromRecord(String contentId, YElement element) {
		// Throws before the facade is called if no location is found.
		String location = findLocationByContentId(element, contentId);
		return repositoryFacade.fetchContent(element.getId(), location);
	}

	// ------------------------------------------------------------------
	// Helper methods and classes
	// ------------------------------------------------------------------

	private String findLocationByContentId(YElement element, String contentId) {
		LocationFinder finder = new LocationFinder(contentId);
		ContentBrowser browser = new ContentBrowser();
		browser.browse(element, finder);

		// Null covers both cases: no file with this id, and matching files whose location lists
		// are all empty.
		if (finder.location == null) {
			throw new ContentDoesNotExistException(element.getId(), contentId);
		} else {
			return finder.location;
		}

	}

	/**
	 * Collects the location of the file whose id equals contentId during one browse; each lookup
	 * gets its own instance.
	 */
	private class LocationFinder implements ContentWorker {
		private String contentId;

		private String location;

		public LocationFinder(String contentId) {
			this.contentId = contentId;
		}

		@Override
		public boolean doInDirectoryRecursively(YContentDirectory directory) {
			// Returning true descends into every directory, so files at any depth are visited.
			return true;
		}

		@Override
		public void doWithFile(YContentFile yfile) {
			// When several files share the id, each later match that has a location overwrites the
			// earlier one, so the last match visited wins.
			if (contentId.equals(yfile.getId())) {
				List<String> locations = yfile.getLocations();

				if (locations.size() > 0) {
					// Only the first listed location is used; any others are ignored.
					this.location = locations.iterator().next();
				}
			}
		}
	}

	/**
	 * @param repositoryFacade the repositoryFacade to set
	 */
    @Required
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		// Marked @Required, so Spring fails at startup if no facade is injected.
		this.repositoryFacade = repositoryFacade;
	}
}
