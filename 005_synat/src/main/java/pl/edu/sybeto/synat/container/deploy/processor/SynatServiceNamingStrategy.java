/*
 * Picks a free JMX object name for each bean an exporter registers and remembers which bean
 * received which name. Candidate names move from the plain identifier, to the identifier plus the
 * trimmed bean key, to numbered variants, until the server reports a name unused. The stored map
 * lets the registrator read the bean back from its name when building descriptors.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.springframework.jmx.export.naming.ObjectNamingStrategy;
import org.springframework.jmx.support.ObjectNameManager;

/**
 * NamingStrategy implementation for registration managable (mostly service managers) objects in
 * embedded MBeanServer
 * 
 *
 */
public class SynatServiceNamingStrategy implements ObjectNamingStrategy {

    private final String baseIdentifier;
    
    /**
     * Persists across calls, so numbered names keep rising instead of restarting for each bean.
     */
    private int count = 0;
    
    private final MBeanServer server;

    private final Map<ObjectName, Object> nameToObjectMap = new HashMap<ObjectName, Object>();
    
    public SynatServiceNamingStrategy(String baseIdentifier, MBeanServer server) {
        this.baseIdentifier = baseIdentifier;
        this.server = server;
    }
    
    @Override
    public ObjectName getObjectName(Object managedBean, String beanKey) throws MalformedObjectNameException {
        ObjectName objectName = null;
        int iterationCounter = 0;
        // Example for identifier svc1 and key a.b.Mgr#0: first bean:name=svc1, then
        // bean:name=svc1_Mgr, then bean:name=svc1_1, svc1_2 and so on while each is taken.
        do {
            String jmxName;
            if (iterationCounter == 0) {
                jmxName = "bean:name=" + baseIdentifier;
            } else if (iterationCounter == 1) {
                jmxName = "bean:name=" + baseIdentifier + "_" + trimKey(beanKey);
            } else {
                jmxName = "bean:name=" + baseIdentifier + "_" + (count + 1);
                count++;
            }
            iterationCounter++;
            objectName = ObjectNameManager.getInstance(jmxName);
        } while (server.isRegistered(objectName));
        
        nameToObjectMap.put(objectName, managedBean);
        return objectName;
    }

    /**
     * Cuts at the first '#' past position 0, then keeps what follows the last '.', so "a.b.Mgr#1"
     * gives "Mgr"; a leading '#' or '.' stays in place.
     */
    private String trimKey(String beanKey) {
        StringBuilder stringBuilder = new StringBuilder(beanKey);
        int indexOfHash = stringBuilder.indexOf("#");
        if (indexOfHash > 0) {
            stringBuilder.setLength(indexOfHash);
        }
        int indexOfDot = stringBuilder.lastIndexOf(".");
        return indexOfDot > 0 ? stringBuilder.substring(indexOfDot + 1) : stringBuilder.toString();
    }

    public Object getManagedObjectByName(ObjectName objectName) {
        return nameToObjectMap.get(objectName);
    }
}
