package pl.edu.sybeto.synat.container.deploy.builder;

import org.springframework.context.ConfigurableApplicationContext;

import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.container.model.ServiceReference;

/**
 * A service deployed in its own Spring context, which is closed when the service is destroyed.
 */
public class ContextServiceReference extends ServiceReference implements SpringContextServiceReference {

	/**
	 * Takes only a ConfigurableApplicationContext, which is what destroy casts back to.
	 */
	public ContextServiceReference(ConfigurableApplicationContext applicationContext, String beanName) {
		super(applicationContext, beanName);
	}

	@Override
	public void destroy() {
		ConfigurableApplicationContext context = (ConfigurableApplicationContext) getApplicationContext();
		// Stops the context's lifecycle beans, then closes it and destroys its singletons; the
		// reference cannot be used afterwards.
		context.stop();
		context.close();
	}
}
