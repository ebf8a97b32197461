package pl.edu.sybeto.synat.cas;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the CAS login server of {@code cas-server-context.xml} (CasServerStarter with the user
 * catalog listener) and keeps it running until the JVM ends.
 */
public final class CasServerRunner {

    private CasServerRunner() {
    }

    public static ClassPathXmlApplicationContext start() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/cas/cas-server-context.xml");
        // The hook closes the context, and with it the server, when the JVM exits.
        context.registerShutdownHook();
        return context;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        // Joining its own thread blocks main for good, so the server runs until the JVM is
        // stopped.
        Thread.currentThread().join();
    }
}
