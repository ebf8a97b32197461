package pl.edu.sybeto.synat.services.registry;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class is responsible for starting and stopping a registry
 * within an ordinary Java application. Use new RegistryStarter().startRegistry()
 * to start the registry.
 */
public class RegistryStarter {

    private ClassPathXmlApplicationContext applicationContext;

    public static void main(String[] args) {
        RegistryStarter registryStarter = new RegistryStarter();
        registryStarter.startRegistry();
    }

    /**
     * Spring loads and starts the context as soon as it is constructed, so the registry is running
     * when this returns.
     */
    public void startRegistry() {
        applicationContext =
                new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
    }

    /**
     * Call only after startRegistry; before that applicationContext is null and this throws
     * NullPointerException.
     */
    public void stopRegistry() {
        applicationContext.stop();
        applicationContext.close();
    }
}
