package pl.edu.sybeto.synat.integration.tests.services.dummy.statefull;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * increaseBothServices increments a local and a remote StatefulDummyService each the given number
 * of times and returns the sum.
 */
public interface StatefulDelegatorService extends Service {

    public static final String SERVICE_VERSION = "0.0.7";
    public static final String SERVICE_TYPE = "StatefulDecoratorService";

    /**
     * tworzy konwersacje z serwisem StatefulDummyService, i i inkrementuje numer
     * x razy
     * 
     * @param times
     * @return
     */
    public int increaseBothServices(int times);
}
