package pl.edu.sybeto.synat.services.remoting.http.proxy;

/**
 * Replaces one argument or return value of a remote call, e.g. a stream by its transfer object.
 */
public interface Converter extends pl.edu.sybeto.synat.services.remoting.api.http.proxy.Converter {
}
