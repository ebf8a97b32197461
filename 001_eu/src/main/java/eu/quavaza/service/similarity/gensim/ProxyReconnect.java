/*
 * A Pyro proxy that retries a remote call once when a socket error occurs. It closes the proxy and
 * issues the same call again, and any error from that second attempt propagates.
 */
package eu.quavaza.service.similarity.gensim;

import java.io.IOException;
import java.net.SocketException;

import net.razorvine.pickle.PickleException;
import net.razorvine.pyro.PyroException;
import net.razorvine.pyro.PyroProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyReconnect extends PyroProxy {

	private static final long serialVersionUID = -8404275156817979961L;
	private static final Logger log = LoggerFactory.getLogger(ProxyReconnect.class);

	ProxyReconnect() {
		super();
	}

	ProxyReconnect(String hostname, int port, String objectid) throws IOException {
		super(hostname, port, objectid);
	}

	@Override
	public Object call(String method, Object... arguments) throws PickleException, PyroException, IOException {

		try {
			return super.call(method, arguments);
		} catch (SocketException e) {
			log.info("detected socket error");
			// The stale connection is closed before the second call; other IOException,
			// PickleException and PyroException types are not retried.
			close();
			return super.call(method, arguments);
		}

	}

}
