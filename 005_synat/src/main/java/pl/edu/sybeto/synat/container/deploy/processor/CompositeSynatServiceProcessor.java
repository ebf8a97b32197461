/*
 * Fans each service lifecycle callback out to a list of child processors, calling them in list
 * order. Children can be injected as a whole list or added one by one through
 * registerServiceProcessor, which skips a processor already present and logs a warning.
 * Registration and the callbacks rely on the list existing, so afterPropertiesSet has to run
 * before them when no list was injected.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.synat.container.deploy.DeploymentContext;
import pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor;

/**
 * Implementation of SynatServiceProcessor which creates some logic of child processors and
 * manages them.
 * 
 *
 */
public class CompositeSynatServiceProcessor implements SynatServiceProcessor, InitializingBean {

    private final Logger logger = LoggerFactory.getLogger(CompositeSynatServiceProcessor.class);
	
	/**
	 * Null until injected or until afterPropertiesSet creates an empty list.
	 */
	private List<SynatServiceProcessor> children = null;

	public CompositeSynatServiceProcessor() {
	}

	public void setChildren(List<SynatServiceProcessor> children) {
		this.children = children;
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor#afterServiceLoaded(pl.edu.sybeto.synat.container.deploy.DeploymentContext)
	 */
	@Override
	public void afterServiceLoaded(DeploymentContext deploymentContext) {
	    // Every child receives the same deployment context object in turn, so properties one child
	    // adds are visible to the children after it.
	    for(SynatServiceProcessor t : children) {
	        t.afterServiceLoaded(deploymentContext);
	    }
	    
	}

	@Override
	public void beforeServiceDestroy(String serviceId) {
	    for(SynatServiceProcessor t : children) {
	        t.beforeServiceDestroy(serviceId);
	    }
	}

	@Override
	public void afterPropertiesSet() {
	    if(children == null) {
	        children = new ArrayList<SynatServiceProcessor>();
	    }
	}

    public void registerServiceProcessor(SynatServiceProcessor serviceProcessor) {
        // The duplicate check uses List.contains, which compares by equals and scans the list.
        if (children.contains(serviceProcessor)) {
            logger.warn("Processor [{}] already registered. ", serviceProcessor);
        }
        else {
            children.add(serviceProcessor);
        }
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor#beforeServiceLoaded(pl.edu.sybeto.synat.container.deploy.DeploymentContext)
     */
    @Override
    public void beforeServiceLoaded(DeploymentContext deploymentContext) {
        for(SynatServiceProcessor t : children) {
            t.beforeServiceLoaded(deploymentContext);
        }
    }

}
