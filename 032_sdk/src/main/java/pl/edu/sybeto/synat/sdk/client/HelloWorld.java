/*
 * Calls a hello service through two references and checks that both return "Hello World". One
 * reference is injected by the service-ref annotation and the other is set by the Spring XML
 * context. main loads hello-client.xml and makes one logged call. It then calls again every 100
 * ms, printing a dot for each success and a dash for each failure, until the process is stopped.
 */
package pl.edu.sybeto.synat.sdk.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.sdk.services.HelloService;

public class HelloWorld {

    private static final Logger log = LoggerFactory.getLogger(HelloWorld.class);
    @SynatServiceRef(serviceId = "Hello")
    private HelloService helloService;
    private HelloService helloServiceByXML;

    public void setHelloServiceByXML(HelloService helloServiceByXML) {
        this.helloServiceByXML = helloServiceByXML;
    }

    public String callHelloWorld() {
        String result = helloService.printHello("World");
        String resultByXML = helloServiceByXML.printHello("World");
        // A mismatch between the two results, or a result other than "Hello World", is only
        // logged; the annotated reference's result is returned either way.
        if (!result.equals(resultByXML) || !result.equals("Hello World")) {
            log.info("Expected 'Hello World' values but was: " + result + " and " + resultByXML);
        }
        return result;
    }

    public static void main(String[] args) {
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("hello-client.xml");
        HelloWorld helloWorld = applicationContext.getBean("helloWorld", HelloWorld.class);

        executeOnce(helloWorld);
        executeInLoop(helloWorld);
        applicationContext.close();
    }

    private static void executeInLoop(HelloWorld helloWorld) {
        int errors = 0;
        int executions = 0;
        while (true) {
            // The check runs before the sleep, so counts are logged at 0, 100, 200 calls and so
            // on; the first line reads "Errors: 0/0".
            if(executions%100==0) {
                log.info("Errors: "+errors+"/"+executions);
            }
            try {
                Thread.sleep(100);
                // The counter goes up before the call, so a failed call counts toward executions
                // as well as errors.
                executions++;
                helloWorld.callHelloWorld();
                System.out.print(".");
            } catch (Exception e) {
                System.out.print("-");
                errors++;
            }
        }
    }

    private static void executeOnce(HelloWorld helloWorld) {
        log.info("Returned: " + helloWorld.callHelloWorld());
    }

}
