package pl.edu.sybeto.synat.api.services.remoting;

import java.io.Serializable;

/**
 * Stands for an input stream handler passed to or returned from a remote service call; the
 * receiving side replaces it with a handler of the transferred data.
 */
public interface InputStreamHandlerTransferObject extends InputStreamHandler, Serializable {
}
