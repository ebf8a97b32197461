/*
 * Turns a serviceBean XML element into a bean definition for SynatServiceProxyFactoryBean. The
 * superclass copies each eligible attribute into a property of the same name. doParse then adds
 * the businessInterface as the constructor argument and the registry and cache as bean references,
 * using default bean names when those attributes are blank. It also splits protocols into a
 * trimmed array, applies any scope, and always wires the default event publisher.
 * isEligibleAttribute keeps the superclass from copying the attributes that doParse handles itself
 * as raw strings.
 */
package pl.edu.sybeto.synat.api.services.spring.config;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.AbstractSimpleBeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

import pl.edu.sybeto.synat.api.services.spring.SynatServiceProxyFactoryBean;

/**
 * Parser for 'serviceBean' XML element. Defines configuration for Spring
 * 'serviceBean' XML element.
 *
 */
public class ServiceBeanDefinitionParser extends AbstractSimpleBeanDefinitionParser {

      /** Service Registry attribute name constants. */
      public static final String ARGUMENT_SERVICE_REGISTRY = "serviceRegistry";
      /** Service cache attribute name constants. */
      private static final String ARGUMENT_INSTANCE_SERVICE_CACHE = "serviceInstanceCache";
      /** Event publisher property name constant. */
      private static final String ARGUMENT_EVENT_PUBLISHER = "eventPublisher";
      /** Business interface attribute name constant. */
      public static final String ARGUMENT_BUSINESS_INTERFACE = "businessInterface";

      /** Protocol attribute name constants. */
      public static final String ARGUMENT_PROTOCOLS = "protocols";
      /** Scope attribute name constant. By default 'singleton' scope is applied. */
      private static final String ARGUMENT_SCOPE = "scope";

      /**
       * @see AbstractSimpleBeanDefinitionParser#getBeanClass(org.w3c.dom.Element)
       */
      @Override
      protected Class<?> getBeanClass(Element element) {
            // Because this is a factory bean, the container hands out the object it produces, not
            // the factory itself.
            return SynatServiceProxyFactoryBean.class;
      }

      /**
       * @see AbstractSimpleBeanDefinitionParser#doParse(org.w3c.dom.Element,
       *      org.springframework.beans.factory.xml.ParserContext,
       *      org.springframework.beans.factory.support.BeanDefinitionBuilder)
       */
      @Override
      protected void doParse(Element element, ParserContext parserContext, BeanDefinitionBuilder builder) {
            // This runs first, so the superclass may already have set serviceInstanceCache,
            // protocols or eventPublisher as plain strings. The later addPropertyValue calls with
            // the same names replace those values.
            super.doParse(element, parserContext, builder);
            // The business interface is the factory bean's constructor argument.
            builder.addConstructorArgValue(element.getAttribute(ARGUMENT_BUSINESS_INTERFACE));

            // getAttribute returns an empty string for a missing attribute, so an absent attribute
            // and a blank one both fall back to the default registry bean.
            String serviceRegistryBeanName = element.getAttribute(ARGUMENT_SERVICE_REGISTRY);
            if (StringUtils.isBlank(serviceRegistryBeanName)) {
                  builder.addPropertyValue(ARGUMENT_SERVICE_REGISTRY,
                              new RuntimeBeanReference(ClientNamespaceConstants.DEFAULT_SERVICE_REGISTRY_BEAN_NAME));
            } else {
                  builder.addPropertyValue(ARGUMENT_SERVICE_REGISTRY, new RuntimeBeanReference(
                              serviceRegistryBeanName));
            }

            // The same defaulting applies here: a blank value points at the default instance cache
            // bean. Otherwise the name given becomes a bean reference that replaces the string
            // copied by the superclass.
            String serviceInstanceCacheBeanName = element.getAttribute(ARGUMENT_INSTANCE_SERVICE_CACHE);
            if (StringUtils.isBlank(serviceInstanceCacheBeanName)) {
                  builder.addPropertyValue(ARGUMENT_INSTANCE_SERVICE_CACHE,
                              new RuntimeBeanReference(ClientNamespaceConstants.DEFAULT_SERVICE_INSCTANCE_CACHE_BEAN_NAME));
            } else {
                  builder.addPropertyValue(ARGUMENT_INSTANCE_SERVICE_CACHE, new RuntimeBeanReference(
                              serviceInstanceCacheBeanName));
            }

            // For example, "http, rmi " becomes ["http", "rmi"]. Empty pieces between commas, as
            // in "a,,b", are kept as empty strings. When the attribute is blank, nothing here
            // overrides the superclass's copy.
            String protocols = element.getAttribute(ARGUMENT_PROTOCOLS);
            if (StringUtils.isNotBlank(protocols)) {
                  String[] protocolArray = protocols.split(",");
                  String[] trimmedProtocols = new String[protocolArray.length];
                  for (int i = 0; i < protocolArray.length; i++) {
                        trimmedProtocols[i] = protocolArray[i].trim();
                  }

                  builder.addPropertyValue(ARGUMENT_PROTOCOLS, trimmedProtocols);
            }

            // scope is excluded from plain attribute copying, so this is the only place it takes
            // effect. When it is blank, the builder keeps its default scope.
            String scope = element.getAttribute(ARGUMENT_SCOPE);
            if (StringUtils.isNotBlank(scope)) {
                  builder.setScope(scope);
            }

            // This always overrides any eventPublisher attribute, so XML cannot point to another
            // publisher bean.
            builder.addPropertyValue(ARGUMENT_EVENT_PUBLISHER,
                        new RuntimeBeanReference(ClientNamespaceConstants.DEFAULT_EVENT_PUBLISHER_BEAN_NAME));
      }

      /**
       * @see AbstractSimpleBeanDefinitionParser#isEligibleAttribute(java.lang.String)
       */
      @Override
      protected boolean isEligibleAttribute(String attributeName) {
            // These three are excluded because scope is not a property of the factory bean,
            // businessInterface goes to the constructor, and serviceRegistry must be a bean
            // reference.
            return super.isEligibleAttribute(attributeName) && !ARGUMENT_SERVICE_REGISTRY.equals(attributeName)
                        && !ARGUMENT_SCOPE.equals(attributeName) && !ARGUMENT_BUSINESS_INTERFACE.equals(attributeName);
      }
}
