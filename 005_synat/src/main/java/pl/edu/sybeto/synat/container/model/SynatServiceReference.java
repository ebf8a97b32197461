/*
 * Wraps a SpringContextServiceReference and forwards only three operations to it: fetching its
 * local service, destroying it and fetching its application context.
 */
package pl.edu.sybeto.synat.container.model;

import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;

/**
 * This class is wrapper of {@link SpringContextServiceReference} which secures chain of delegates.
 * 
 */
public class SynatServiceReference{

	
	/**
	 * Fixed at construction; each method calls straight through to it, so a null here fails on
	 * first use.
	 */
	private final SpringContextServiceReference serviceReference;

	
	/**
	 * @param serviceReference
	 */
	public SynatServiceReference(SpringContextServiceReference serviceReference) {
		this.serviceReference = serviceReference;
	}

	public LocalService getLocalService() {
		return serviceReference.getLocalService();
	}
	
	
	public void destroy(){
		serviceReference.destroy();
	}

	public ApplicationContext getApplicationContext(){
		return serviceReference.getApplicationContext();
	}
	
}
