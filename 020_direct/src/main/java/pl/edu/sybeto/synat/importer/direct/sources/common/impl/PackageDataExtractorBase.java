/*
 * Turns a data request into one combined feeder over state created fresh for that request. The
 * subclass supplies the resources, and the injected factory builds the primary feeder from them
 * and the state. A secondary feeder drains the package-level entries gathered in that same state.
 * Both feeders tag each untagged response with the request's source resource before being joined
 * in a PriorityFeeder.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.DataResponseFeederFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.PackageDataExtractor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.LazyQueueInitializerFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders.PriorityFeeder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators.RememberLastValuePeekingIterator;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.StateFactory;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper.ConcurrentBufferingQueueWrapper;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper.ObjectWrapper;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataRequest;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponseWithToken;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 * Implementation of {@link PackageDataExtractor} with two feeders responsible for control data flow.
 *
 */
public abstract class PackageDataExtractorBase<T extends State> implements PackageDataExtractor {

	/**
	 * This must be set through setResponseFeederFactory before extractData runs; otherwise the
	 * createFeeder call throws NullPointerException.
	 */
	protected DataResponseFeederFactory<T> responseFeederFactory;

	private final StateFactory<T> stateFactory;

	public PackageDataExtractorBase(StateFactory<T> stateFactory) {

		this.stateFactory = stateFactory;
	}

	/**
	 * Passes through null results and responses that are already DataResponseWithToken unchanged.
	 * Any other response is wrapped with the resource, unless that resource is null.
	 */
	private static class DataWithTokenFeeder implements Feeder<DataResponse> {

		private final Feeder<DataResponse> delegate;

		private final Resource currentResource;

		public DataWithTokenFeeder(Feeder<DataResponse> delegate, Resource currentResource) {
			super();
			this.delegate = delegate;
			this.currentResource = currentResource;
		}

		@Override
		public DataResponse feed() {

			DataResponse dataResponse = delegate.feed();
			if (dataResponse != null && ! (dataResponse instanceof DataResponseWithToken)) {

				if (currentResource == null) {
					return dataResponse;
				} else {
					dataResponse = new DataResponseWithToken(dataResponse, currentResource);
				}

			}

			return dataResponse;
		}
	}

	@Override
	public PriorityFeeder<DataResponse> extractData(DataRequest request) {

		Iterator<Resource> resources = getResources(request);

		RememberLastValuePeekingIterator<Resource> iterator = new RememberLastValuePeekingIterator<Resource>(resources);
		// A new state per call keeps package entries from one request out of another's feeders.
		T state = stateFactory.createState();
		Feeder<DataResponse> primary = responseFeederFactory.createFeeder(state, iterator, request.getParameters());
		primary = new DataWithTokenFeeder(primary, request.getSource());
		// Both feeders share this state, so the secondary feeder only sees package entries that
		// the primary feeder has already stored.
		Feeder<DataResponse> secondary = new LazyQueueInitializerFeeder<>(getPackageMapWrapper(state));
		secondary = new DataWithTokenFeeder(secondary, request.getSource());

		return new PriorityFeeder<DataResponse>(primary, secondary);
	}

	protected abstract Iterator<Resource> getResources(DataRequest request);

	public void setResponseFeederFactory(DataResponseFeederFactory<T> factory) {
		responseFeederFactory = factory;
	}

	private ObjectWrapper<Queue<DataResponse>> getPackageMapWrapper(final T state) {

		return new ConcurrentBufferingQueueWrapper(new ObjectWrapper<Iterable<DataResponse>>() {

			@Override
			public synchronized Iterable<DataResponse> get() {
				// The entries are copied into a new list before clearPackageLevel runs, so the
				// returned batch is fixed at that moment. Synchronizing keeps concurrent calls
				// from interleaving the copy and the clear.
				List<DataResponse> responses = new LinkedList<DataResponse>();
				responses.addAll(state.getPackageEntries().values());
				state.clearPackageLevel();
				return responses;
			}
		});
	}

}
