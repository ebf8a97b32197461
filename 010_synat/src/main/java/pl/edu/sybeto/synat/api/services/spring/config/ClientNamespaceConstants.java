package pl.edu.sybeto.synat.api.services.spring.config;

/**
 * Namespace constants of services consumer for applications in synat platform.
 *
 */
public interface ClientNamespaceConstants {

      /** Default name of the service registry bean to get all Synat services from. */
      public static final String DEFAULT_SERVICE_REGISTRY_BEAN_NAME = "serviceRegistryFacade";
      /** Service instance cache that will be used to store synat service instances. */
      public static final String DEFAULT_SERVICE_INSCTANCE_CACHE_BEAN_NAME = "serviceInstanceCache";
      /** Default name of the service invocation event publisher bean. */
      public static final String DEFAULT_EVENT_PUBLISHER_BEAN_NAME = "serviceInvocationEventPublisher";
      /** Instance of local service container. */
      public static final String DEFAULT_LOCAL_SERVICE_CONTAINER_BEAN_NAME = "platform-serviceContainer";
}
