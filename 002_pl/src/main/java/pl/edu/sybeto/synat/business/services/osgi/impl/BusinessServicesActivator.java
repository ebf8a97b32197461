/*
 * Bundle activator for the business services bundle. Its own code only logs one info line when it
 * is constructed, and everything else comes from SpringContextBundleActivator.
 */
package pl.edu.sybeto.synat.business.services.osgi.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.platform.osgi.activator.SpringContextBundleActivator;

/**
 * Osgi bundle activator.
 */
public class BusinessServicesActivator extends SpringContextBundleActivator {

    private static final Logger LOG = LoggerFactory.getLogger(BusinessServicesActivator.class);
    
    public BusinessServicesActivator() {
        super();
        LOG.info("Business Service Activator started");
    }
}
