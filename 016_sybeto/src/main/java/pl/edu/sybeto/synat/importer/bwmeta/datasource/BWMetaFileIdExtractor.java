/*
 * Maps a BWMetaFile to the id it already carries, which the directory iterator builds from the
 * file name without ".xml".
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource;

import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;

/**
 * Extracts id from {@link BWMetaFile} instances.
 *  
 *
 */
public class BWMetaFileIdExtractor implements IdExtractor<BWMetaFile> {

	/*                               Interface implementation                                 */
	/*========================================================================================*/
	
	@Override
	public String getId(BWMetaFile element) {
		// A null element yields a null id instead of an exception.
		if (element==null) return null;
		else return element.getId();
	}

}
