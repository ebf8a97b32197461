package pl.edu.sybeto.synat.integration.tests.services.dummy.statefull;

import org.springframework.beans.factory.ObjectFactory;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.SynatServiceRefFactory;

/**
 * Tests that stateful service can be referenced from another service. In this
 * cas we are successfully testing both communication with stateful service in
 * the same application node and in remote application node.
 * 
 */
public class StatefulDelegatorServiceImpl extends ServiceBase implements StatefulDelegatorService {

    /**
     * The same service id is referenced twice: once limited to the local protocol and once to
     * httpinvoker, so both paths are exercised.
     */
    @SynatServiceRefFactory(serviceId = "Stateful_Dummy_Service", serviceInterface = StatefulDummyService.class, 
            acceptableProtocols = "local")
    private ObjectFactory<StatefulDummyService> localStatefulDummyServiceFactory;
    
    
    @SynatServiceRefFactory(serviceId = "Stateful_Dummy_Service", serviceInterface = StatefulDummyService.class, 
            acceptableProtocols = "httpinvoker")
    private ObjectFactory<StatefulDummyService> remoteStatefulDummyServiceFactory;
    

    protected StatefulDelegatorServiceImpl() {
        super(SERVICE_TYPE, SERVICE_VERSION);
    }

    @Override
    public int increaseBothServices(int times) {
        // Each reference is fetched once and reused for every call below, because the counter
        // lives in the conversation started on it.
        StatefulDummyService remoteStatefulDummyService = getRemoteStatefulDummyService();
        StatefulDummyService localStatefulDummyService = getLocalStatefulDummyService();
        //create conversations in both instances of StatefulDummyService
        remoteStatefulDummyService.startConversation();
        // Both counters start at 0, so times = 3 gives 3 + 3 = 6, and times <= 0 gives 0.
        localStatefulDummyService.startConversation();
        
        //increment numbers in StatefulDummyService instances
        for (int i = 0; i < times; i++) {
            remoteStatefulDummyService.incrementNumber();
            localStatefulDummyService.incrementNumber();
        }
        
        //sum up the incremented numbers
        int result = localStatefulDummyService.getNumber() + remoteStatefulDummyService.getNumber();

        // The sum was read before stopping because stopConversation clears the stored number.
        remoteStatefulDummyService.stopConversation();
        localStatefulDummyService.stopConversation();
        return result;
    }

    private StatefulDummyService getLocalStatefulDummyService() {
        return localStatefulDummyServiceFactory.getObject();
    }

    private StatefulDummyService getRemoteStatefulDummyService() {
        return remoteStatefulDummyServiceFactory.getObject();
    }

}
