package pl.edu.sybeto.synat.importer.video;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Metadata creator for video documents. Accept link to video (youtube link) and returns YElement with
 * filled metadata.
 *
 */
public interface VideoMetadataCreator {

	/**
	 * Read metadata about youtube video and return parsed bwmeta format.
	 *  
	 * @param url adress of youtube video.
	 * 
	 * @return filled bwmeta metadata format.
	 * 
	 * @throws GeneralBusinessException If metadata could not be read. 
	 */
	public YElement buildMetadata(String url) throws GeneralBusinessException;
}
