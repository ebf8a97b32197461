/*
 * Decides from a connection descriptor's protocol features whether a service proxy gets streaming
 * support. When it does, it builds an interceptor whose resource factory points at the
 * "streamingUrl" feature value. Both methods read the same key, so a caller checks isApplicable
 * before calling createInterceptor.
 */
package pl.edu.sybeto.synat.services.registry.proxy.interceptors;

import org.aopalliance.aop.Advice;
import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.remoting.StreamingResourceFactory;
import pl.edu.sybeto.synat.services.remoting.http.client.ClientHttpStreamingResourceFactory;
import pl.edu.sybeto.synat.services.remoting.http.proxy.ClientStreamingResourceInterceptor;

/**
 * Interceptor builder for streaming protocol support
 *
 */
public class ClientStreamingInterceptorBuilder implements InterceptorBuilder {

   @Override
   public Advice createInterceptor(Object serviceProxy, ConnectionDescriptor connectionDescriptor) {
      StreamingResourceFactory factory = new ClientHttpStreamingResourceFactory(getStreamingUrl(connectionDescriptor));
      return new ClientStreamingResourceInterceptor(factory);
   }

   @Override
   public boolean isApplicable(Object serviceProxy, ConnectionDescriptor connectionDescriptor) {
      String streamingUrl = getStreamingUrl(connectionDescriptor);
      boolean result;
      // StringUtils.isBlank treats null, empty and whitespace-only values alike, so any of them
      // turns streaming off for this descriptor.
      if (StringUtils.isBlank(streamingUrl)) {
         result = false;
      } else {
         result = true;
      }
      return result;
   }

   private String getStreamingUrl(ConnectionDescriptor connectionDescriptor) {
      return connectionDescriptor.getProtocolFeatures().get("streamingUrl");
   }

}
