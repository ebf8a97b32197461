package pl.edu.sybeto.synat.portal.model.general.utils;

import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;

/**
 * Transform given data model object into bwmeta model.
 */
public interface ModelTransformer {

	/**
	 * Get bwmeta record containing information from given data model object.
	 */
	YExportable transform(BriefDictionaryData data);
}
