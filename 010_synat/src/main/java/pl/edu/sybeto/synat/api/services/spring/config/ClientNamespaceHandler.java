package pl.edu.sybeto.synat.api.services.spring.config;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Class allow to create and configure ServiceBeanDefinitionParser.
 *
 */
public class ClientNamespaceHandler extends NamespaceHandlerSupport {

      /**
       * Initialize this NamespaceHandler.
       */
      @Override
      public void init() {
            // Each serviceBean element of this namespace becomes a SynatServiceProxyFactoryBean
            // definition.
            registerBeanDefinitionParser("serviceBean", new ServiceBeanDefinitionParser());
      }
}
