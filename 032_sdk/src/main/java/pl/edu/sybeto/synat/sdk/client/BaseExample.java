/*
 * Runs an example component inside the Spring context built from client.xml. runInContext looks up
 * the given subclass as a bean, calls its doInContext and closes the context afterwards, also when
 * doInContext throws.
 */
package pl.edu.sybeto.synat.sdk.client;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public abstract class BaseExample {

    public static void runInContext(Class<? extends BaseExample> componentClass) throws Exception {
        ClassPathXmlApplicationContext appContext = new ClassPathXmlApplicationContext("client.xml");
        BaseExample component = appContext.getBean(componentClass);
        try {
            component.doInContext();  
        }finally {
            appContext.close();
        }
    }
    
    protected abstract void doInContext() throws Exception;
}
