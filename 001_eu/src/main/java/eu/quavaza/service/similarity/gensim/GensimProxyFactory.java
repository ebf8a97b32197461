/*
 * Holds the host, port and object id given through its setters and builds a new ProxyReconnect
 * from them on each call, so all three must be set before the first proxy is requested.
 */
package eu.quavaza.service.similarity.gensim;

import java.io.IOException;
import java.net.UnknownHostException;

public class GensimProxyFactory {
    public String gensimHost;
    public int gensimPort;
    public String gensimObjectId;

    ProxyReconnect createProxyReconnect() throws UnknownHostException, IOException {
        return new ProxyReconnect(gensimHost, gensimPort, gensimObjectId);
    }

    public void setGensimHost(String gensimHost) {
        this.gensimHost = gensimHost;
    }

    public void setGensimPort(int gensimPort) {
        this.gensimPort = gensimPort;
    }

    public void setGensimObjectId(String gensimObjectId) {
        this.gensimObjectId = gensimObjectId;
    }
}
