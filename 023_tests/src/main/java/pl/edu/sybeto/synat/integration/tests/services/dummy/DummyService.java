package pl.edu.sybeto.synat.integration.tests.services.dummy;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * A test service whose state is set by the resource lifecycle callbacks and read back through
 * getResourceState.
 */
public interface DummyService extends Service {

    public static final String SERVICE_VERSION = "0.0.1";
    public static final String SERVICE_TYPE = "DummyService";

    /**
     * Testowa metoda, która przyjmuje argument i zwraca jakiś string zbudowany
     * na jego podstawie.
     */
    public String someMethod(String argument);

    /**
     * Testowa metoda, która zwraca informację o stanie serwisu. Stan jest
     * ustawiany przez metody cyklu życia Service Resources
     */
    public String getResourceState();

}
