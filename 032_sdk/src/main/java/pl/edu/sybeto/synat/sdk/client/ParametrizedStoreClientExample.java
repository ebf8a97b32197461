/*
 * Builds a client context from parametrized-client.xml using the registry URL given on the command
 * line. It then creates a StatelessStore client for the given service id through
 * ServiceClientHelper, prints the client's id and one fixed record, and closes the context. Run it
 * with two arguments: the registry URL first, then the store service id.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class ParametrizedStoreClientExample {

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Two parameters required!");
            System.exit(0);
        }
        String registryUrl = args[0];
        String storeServiceId = args[1];
        ConfigurableApplicationContext applicationContext = loadClientContext(registryUrl);
        ServiceClientHelper clientHelper = applicationContext.getBean(ServiceClientHelper.class);
        StatelessStore store = clientHelper.createServiceClient(StatelessStore.class, storeServiceId);
        System.out.println("serviceId="+store.getServiceId());
        System.out.println("record "+store.fetchRecord(new RecordId("bwmeta1.element.baztech-article-AGH2-0004-0004")));
        applicationContext.close();
    }

    /**
     * Loads the bean definitions without refreshing, registers a placeholder configurer whose only
     * property is registryUrl, then refreshes. The configurer must be added before refresh,
     * because refresh is where bean factory post-processors replace placeholders such as
     * ${registryUrl} in the loaded definitions.
     */
    private static ConfigurableApplicationContext loadClientContext(String registryUrl) {
        GenericApplicationContext ctx = new GenericApplicationContext();
        XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(ctx);
        xmlReader.loadBeanDefinitions(new ClassPathResource("parametrized-client.xml"));

        PropertyPlaceholderConfigurer placeholderProcessor = new PropertyPlaceholderConfigurer();
        Properties props = new Properties();
        props.setProperty("registryUrl", registryUrl);
        placeholderProcessor.setProperties(props);
        ctx.addBeanFactoryPostProcessor(placeholderProcessor);
        ctx.refresh();
        return ctx;
    }
}
