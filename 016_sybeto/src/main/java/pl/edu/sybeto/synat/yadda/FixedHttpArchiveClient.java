/*
 * Gives the archive client an HttpClient whose connections all come from one pooled manager, so
 * every request made through this client draws on the same capped set of connections.
 */
package pl.edu.sybeto.synat.yadda;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

import pl.edu.sybeto.yadda.service3.archive.client.HttpArchiveClient;

/**
 * Archive client backed by a multi-threaded connection manager
 * limited to 10 total connections.
 */
public class FixedHttpArchiveClient extends HttpArchiveClient {

	protected MultiThreadedHttpConnectionManager conMgr;

	public FixedHttpArchiveClient() {
		conMgr = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams connParam = new HttpConnectionManagerParams();
		connParam.setMaxTotalConnections(10);
		conMgr.setParams(connParam);
		// Overwrites the inherited client field, since the superclass constructor has already run
		// by this point.
		this.client = new HttpClient(conMgr);
	}

}
