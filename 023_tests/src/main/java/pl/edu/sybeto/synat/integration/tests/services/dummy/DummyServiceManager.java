package pl.edu.sybeto.synat.integration.tests.services.dummy;

import pl.edu.sybeto.synat.api.services.ServiceManager;

/**
 * The manager side of DummyService, which lets tests overwrite its resource state.
 */
public interface DummyServiceManager extends ServiceManager {

    /**
     * testowa metoda umożliwiająca zmianę stanu service resources
     * 
     * @param newState
     */
    public void changeServiceState(String newState);

}
