package pl.edu.sybeto.synat.importer.direct.sources.common;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PriorityFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Extractor
 *
 */
public interface PackageDataExtractor {

	/**
	 * Extract data from provided source.
	 * Source provides in request's token responsible for distinguishing source.
	 * Represented by {@link org.springframework.core.io.Resource}.
	 *
	 * Format of the token is dependent on implementation,
	 * any resource from package could be used to retrieve others.
	 *
	 * @param request
	 *            Data request
	 * @return Feeder retrieving feeds
	 */
	public PriorityFeeder<DataResponse> extractData(DataRequest request);

}
