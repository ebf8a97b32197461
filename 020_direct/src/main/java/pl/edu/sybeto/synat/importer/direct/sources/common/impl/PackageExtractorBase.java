/*
 * Creates a package feeder for a request by pairing a resource iterator, which the subclass
 * obtains per request, with the injected PackageDataExtractor inside PackageFeederImpl.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl;

import java.util.Iterator;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.PackageDataExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.PackageExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PackageFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PackageFeederImpl;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;

/**
 *
 * Abstract implementation of {@link PackageExtractor}
 *
 */
public abstract class PackageExtractorBase implements PackageExtractor {

	/**
	 * This must be set through setDataExtractor before createPackageFeeder; it is not checked
	 * here, so a null is handed on to PackageFeederImpl.
	 */
	protected PackageDataExtractor dataExtractor;

	@Override
	public PackageFeeder createPackageFeeder(DataRequest request) {

		// A fresh iterator is requested for each call, so separate feeders do not share iteration
		// position.
		Iterator<Resource> resourceIterator = getResourceIterator(request);
		return new PackageFeederImpl(request, dataExtractor, resourceIterator);
	}

	protected abstract Iterator<Resource> getResourceIterator(DataRequest request);

	public void setDataExtractor(PackageDataExtractor dataExtractor) {
		this.dataExtractor = dataExtractor;
	}

}
