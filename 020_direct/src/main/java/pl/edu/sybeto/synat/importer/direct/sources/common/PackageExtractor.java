package pl.edu.sybeto.synat.importer.direct.sources.common;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PackageFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;

/**
 *
 * Extractor listing packages
 *
 */
public interface PackageExtractor {

	/**
	 * Prepares feeder providing packages
	 * @param request
	 * 			{@link DataRequest}
	 * @return
	 * 			Feeder providing packages
	 */
	public PackageFeeder createPackageFeeder(DataRequest request);

}
