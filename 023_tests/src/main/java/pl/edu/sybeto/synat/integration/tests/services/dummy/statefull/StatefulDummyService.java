package pl.edu.sybeto.synat.integration.tests.services.dummy.statefull;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Holds one integer per conversation. startConversation must come first, since the other methods
 * need a stored value.
 */
public interface StatefulDummyService extends Service {

    public static final String SERVICE_VERSION = "0.0.1";
    public static final String SERVICE_TYPE = "StatefulDummyService";

    /**
     * incrementuje wartość liczby przechowywanej w konwersacji
     */
    public void incrementNumber();

    /**
     * @return zwraca wartość liczby przechowywanej w konwersacji
     */
    public int getNumber();

    /**
     * tworzy konwersację i ustawia w niej wartość na 0
     */
    public void startConversation();

    /**
     * usuwa dane konwersacji
     */
    public void stopConversation();
}
