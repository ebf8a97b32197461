/*
 * Keeps a counter in an injected PropertyHolder: startConversation sets it to 0, incrementNumber
 * adds one, getNumber reads it and stopConversation clears it to null.
 */
package pl.edu.sybeto.synat.integration.tests.services.dummy.statefull;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.common.PropertyHolder;

public class StatefulDummyServiceImpl extends ServiceBase implements StatefulDummyService {

    private PropertyHolder<Integer> numberStore;

    public void setNumberStore(PropertyHolder<Integer> numberStore) {
        this.numberStore = numberStore;
    }

    public StatefulDummyServiceImpl() {
        super(SERVICE_TYPE, SERVICE_VERSION);
    }

    @Override
    public void startConversation() {
        numberStore.set(0);
    }

    @Override
    public void stopConversation() {
        numberStore.set(null);
    }

    @Override
    public void incrementNumber() {
        Integer value = numberStore.get();
        // Unboxing a null value throws NullPointerException, so startConversation must come before
        // this and before getNumber.
        numberStore.set(value + 1);
    }

    @Override
    public int getNumber() {
        return numberStore.get();
    }

}
