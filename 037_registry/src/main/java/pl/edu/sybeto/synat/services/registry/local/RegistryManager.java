package pl.edu.sybeto.synat.services.registry.local;

/**
 * The aim of this class is to handle all aspects of service discovery and in particular of registering new
 * servers in the system.
 * 
 */
public interface RegistryManager {
    
	
}
