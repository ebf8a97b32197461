/*
 * Wraps a service proxy in a Spring AOP proxy that carries the advice of each applicable
 * interceptor builder, or hands the proxy back unchanged when no builder applies. HTTP and RMI
 * connections take the same path with the same single streaming builder.
 */
package pl.edu.sybeto.synat.services.registry.proxy.interceptors;

import org.aopalliance.aop.Advice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

/**
 * Default client interceptor utility
 *
 */
public class DefaultClientInterceptorUtil implements ClientInterceptorUtil {

   private static final Logger             logger = LoggerFactory.getLogger(DefaultClientInterceptorUtil.class);

   /**
    * The builder has no fields, so one instance is shared by every call.
    */
   private final ClientStreamingInterceptorBuilder clientStreamingInterceptorBuilder = new ClientStreamingInterceptorBuilder();

   private <T> T addInterceptors(T serviceProxy, ConnectionDescriptor connectionDescriptor, InterceptorBuilder...builder) {
      // A ProxyFactory built from a target object proxies the interfaces that object implements;
      // advice added below runs in the order it is added.
      ProxyFactory proxyFactory = new ProxyFactory(serviceProxy);
      int interceptorCount = 0;
      for (InterceptorBuilder interceptorBuilder : builder) {
         if (interceptorBuilder.isApplicable(serviceProxy, connectionDescriptor)) {
            Advice interceptor = interceptorBuilder.createInterceptor(serviceProxy, connectionDescriptor);
            proxyFactory.addAdvice(interceptor);
            interceptorCount++;
         } else {
            logger.trace("service will not be wrapped by interceptor created by {}", interceptorBuilder);
         }
      }
      // With no advice the extra proxy layer would only add indirection, so the original instance
      // is returned; a descriptor with a blank streamingUrl gets back the very same object.
      if (interceptorCount == 0) {
         return serviceProxy;
      }
      return (T)proxyFactory.getProxy();
   }
   
   @Override
   public <T> T addHttpInterceptors(T serviceProxy, ConnectionDescriptor connectionDescriptor) {
      return addInterceptors(serviceProxy, connectionDescriptor, clientStreamingInterceptorBuilder);
   }

   @Override
   public <T> T addRmiInterceptors(T serviceProxy, ConnectionDescriptor connectionDescriptor) {
      return addInterceptors(serviceProxy, connectionDescriptor, clientStreamingInterceptorBuilder);
   }

}
