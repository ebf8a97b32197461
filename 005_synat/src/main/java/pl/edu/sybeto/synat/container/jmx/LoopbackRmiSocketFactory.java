package pl.edu.sybeto.synat.container.jmx;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
 * RMI sockets of the container's JMX connector on the loopback address only: the server side listens
 * on 127.0.0.1 and the client side (carried in the stubs) connects to 127.0.0.1, whatever host name
 * the stub names.
 */
public class LoopbackRmiSocketFactory implements RMIServerSocketFactory, RMIClientSocketFactory, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        // Backlog 50 is the ServerSocket default; binding to loopback keeps the port closed to
        // other hosts.
        return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return new Socket(InetAddress.getLoopbackAddress(), port);
    }

    /**
     * All instances are equal, so RMI can share one listening port among objects exported with
     * separate instances of this factory.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
