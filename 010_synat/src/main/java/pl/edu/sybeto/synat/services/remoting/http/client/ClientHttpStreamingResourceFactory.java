/*
 * Creates HTTP streaming senders and receivers bound to one host destination, the base URL under
 * which the remote stream endpoints live. Each call builds a new RestTemplate, so the returned
 * objects share no HTTP client instance.
 */
package pl.edu.sybeto.synat.services.remoting.http.client;

import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceFactory;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceReceiver;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceSender;

/**
 * HTTP protocol (REST based implementation) factory for streaming resources.
 *
 */
public class ClientHttpStreamingResourceFactory implements StreamingResourceFactory {

   private final String hostDestination;

   public ClientHttpStreamingResourceFactory(String hostDestination) {
      this.hostDestination = hostDestination;
   }

   @Override
   public StreamingResourceSender createStreamingResourceSender() {
      return new ClientHttpStreamingResourceSender(hostDestination, new RestTemplate());
   }

   @Override
   public StreamingResourceReceiver createStreamingResourceReceiver() {
      return new ClientHttpStreamingResourceReciever(hostDestination, new RestTemplate());
   }

}
