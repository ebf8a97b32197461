/*
 * Turns an iterator of resources into a feeder of per-resource PriorityFeeder packages, built with
 * ResourceToDataPackageTransformFunction only when fed, and records the resource pulled last so
 * getCurrentResource can report it. Exhaustion yields null through IteratorFeeder.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.google.common.collect.PeekingIterator;

import java.util.Iterator;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.PackageDataExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.functions.ResourceToDataPackageTransformFunction;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public class PackageFeederImpl implements PackageFeeder {

    private final Feeder<PriorityFeeder<DataResponse>> delegate;

    /**
     * Volatile so a thread other than the feeding one sees the latest resource.
     */
    private volatile Resource currentResource;

    public PackageFeederImpl(DataRequest request, PackageDataExtractor dataExtractor, Iterator<Resource> resourceIterator) {
        ResourceToDataPackageTransformFunction transformFunction = new ResourceToDataPackageTransformFunction(request, dataExtractor);

        // Guava transforms lazily, so this hook runs as each resource is taken from the source,
        // not up front.
        resourceIterator = Iterators.transform(resourceIterator, new Function<Resource, Resource>() {
            @Override
            public Resource apply(Resource input) {
                currentResource = input;
                return input;
            }
        });

        PeekingIterator<Resource> resIt = Iterators.peekingIterator(resourceIterator);

        // Before the first feed the first resource is reported, or null for an empty source; after
        // the last resource is fed, that resource keeps being reported.
        if (resIt.hasNext()) {
            currentResource = resIt.peek();
        } else {
            currentResource = null;
        }
        Iterator<PriorityFeeder<DataResponse>> iterator = Iterators.transform(resIt, transformFunction);
        delegate = new IteratorFeeder<PriorityFeeder<DataResponse>>(iterator);
    }

    @Override
    public PriorityFeeder<DataResponse> feed() {
        return delegate.feed();
    }

    @Override
    public Resource getCurrentResource() {
        return currentResource;
    }
}
