package pl.edu.sybeto.synat.importer.direct.sources.common;

import java.util.Iterator;
import java.util.Map;

import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.State;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

/**
 *
 * Feeder factory, creating desired feeder using current state and input
 *
 * @param <T>
 *            Type of used state
 */
public interface DataResponseFeederFactory<T extends State> {

	/**
	 * Creates feeder
	 *
	 * @param iterator
	 *            Iterator providing resources
	 * @param importParameters
	 *            Import parameters
	 * @param state
	 *            Current import state
	 * @return Feeder responsible for data flow
	 */
	public Feeder<DataResponse> createFeeder(T state, Iterator<Resource> iterator, Map<String, Object> importParameters);

}
