/*
 * Builds a ServiceRegistry proxy and routes each of its calls to the first descriptor the holder
 * offers, using a connector created through ConnectorManager. afterPropertiesSet must run before
 * getObject, or getObject returns null. If the registry cannot be reached, its descriptor is
 * marked inactive and the loop tries the next one. An exception thrown by a registry it did reach
 * goes back to the caller. Once the holder has no descriptors left, the call logs an error and
 * returns null.
 */
package pl.edu.sybeto.synat.api.services.spring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.RemoteAccessException;

import pl.edu.sybeto.synat.api.services.connector.registry.RegistryDescriptorsHolder;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Factory bean for service registry proxy. The task is that everytime any
 * method of this proxy is called this bean finds a service registry to invoke
 * this method. If a service registry is not available it takes next declared
 * service registry.
 *
 */
public class SynatRegistryProxyFactoryBean implements FactoryBean<ServiceRegistry>, MethodInterceptor, InitializingBean {

      private static final Logger logger = LoggerFactory.getLogger(SynatRegistryProxyFactoryBean.class);

      private final ConnectorManager connectorManager;

      private final RegistryDescriptorsHolder registryDescriptorsHolder;

      /**
       * Set only in afterPropertiesSet and never changed after that, so every getObject call
       * returns the same proxy instance.
       */
      private Object proxy;

      public SynatRegistryProxyFactoryBean(ConnectorManager connectorManager,
                  RegistryDescriptorsHolder registryDescriptorsHolder) {
            this.connectorManager = connectorManager;
            this.registryDescriptorsHolder = registryDescriptorsHolder;
      }

      @Override
      public ServiceRegistry getObject() {
            return (ServiceRegistry) proxy;
      }

      @Override
      public Class<?> getObjectType() {
            return ServiceRegistry.class;
      }

      @Override
      public boolean isSingleton() {
            return true;
      }

      @Override
      public void afterPropertiesSet() {
            // Passing this as the interceptor sends every call made on the ServiceRegistry
            // interface proxy into invoke below.
            proxy = new ProxyFactory(ServiceRegistry.class, this).getProxy();
      }

      @Override
      public Object invoke(MethodInvocation invocation) {

            // The loop ends by returning a result, by rethrowing the registry's own exception, or
            // when the holder reports no descriptors left.
            while (registryDescriptorsHolder.hasDescriptors()) {
                  ServiceDescriptor descriptor = registryDescriptorsHolder.getFirstServiceDescriptor();
                  // A null descriptor is skipped without being marked inactive, and the holder is
                  // asked again.
                  if (descriptor != null) {
                        try {
                              logger.trace("Trying to connect to registry: {}", descriptor);
                              // A new connector is created on every invocation, so no connection
                              // is reused between proxy calls.
                              ServiceRegistry serviceRegistry = connectorManager.createConnector(
                                          descriptor,
                                          ServiceRegistry.class).getService();
                              Method method = invocation.getMethod();
                              // If the service implements the interface that declares the method,
                              // the method is called directly. Otherwise a public method with the
                              // same name and parameter types is looked up on the runtime class. A
                              // NoSuchMethodException from that lookup falls into the general
                              // catch and marks the descriptor inactive.
                              if (method.getDeclaringClass().isInstance(serviceRegistry)) {
                                    return method.invoke(serviceRegistry, invocation.getArguments());
                              } else {
                                    Method serviceMethod = serviceRegistry.getClass().getMethod(method.getName(),
                                                method.getParameterTypes());
                                    return serviceMethod.invoke(serviceRegistry, invocation.getArguments());
                              }

                        } catch (InvocationTargetException e) {
                              // The registry was reached and its method threw; the caller gets
                              // that exception and the descriptor stays active. A remote access
                              // failure means the registry was not reached.
                              if (!(e.getCause() instanceof RemoteAccessException)) {
                                    // rethrow passes the original cause through unchanged, even a
                                    // checked one, without wrapping it.
                                    throw SynatRegistryProxyFactoryBean.<RuntimeException>rethrow(e.getCause());
                              }
                              logger.warn("Problem with connection to registry {}: {}", descriptor, e.getCause().getMessage());
                              // Marking the descriptor inactive lets the next pass of the loop
                              // move on to another descriptor.
                              registryDescriptorsHolder.markAsInactive(descriptor);
                        } catch (Exception e) {
                              // Any other exception marks this descriptor inactive, and the loop
                              // then moves on to the next one.
                              logger.warn("Problem with connection to registry {}: {}", descriptor, e.getMessage());
                              registryDescriptorsHolder.markAsInactive(descriptor);
                        }
                  }
            }

            logger.error("Unable to connect to registry!!");
            return null;
      }

      /**
       * Java erases the cast to T, so the throwable escapes unchanged. The caller's throw
       * statement is never reached; it only lets the compiler accept that invoke does not return
       * normally.
       */
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> T rethrow(Throwable t) throws T {
            throw (T) t;
      }
}
