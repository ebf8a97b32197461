package pl.edu.sybeto.synat.logic.services.content.impl;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;

/**
 * Provides transformation between y model and model of METS format.
 * 
 *
 */
public interface YElementToMetsTransformer {
	
	/**
	 * Transforms given y element to mets element.
	 * @param yElement to transform
	 * @return mets element containing element metadata and external files
	 */
	Mets transform(YElement yElement);

	/**
	 * Check whether y element has acceptable files
	 * (see {@link YElementToMetsTransformerImpl#ACCEPTED_FILE_TYPES} and {@link YElementToMetsTransformerImpl#ACCEPTED_FILE_FORMATS}).
	 * @param yElement element to check
	 * @return true if at least one acceptable file is found
	 */
	boolean hasAcceptableFiles(YElement yElement);

}
