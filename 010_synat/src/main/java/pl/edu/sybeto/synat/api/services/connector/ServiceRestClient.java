package pl.edu.sybeto.synat.api.services.connector;

/**
 * A client that calls a service's REST API at a base URL through a RestTemplate.
 */
public interface ServiceRestClient extends pl.edu.sybeto.synat.services.remoting.api.http.ServiceRestClient {
}
