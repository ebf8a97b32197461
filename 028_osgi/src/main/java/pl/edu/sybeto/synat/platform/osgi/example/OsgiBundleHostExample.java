/*
 * The steps of run follow a fixed order. The bundle jar is written first, then an Equinox
 * framework is configured and started. The bundle is installed and started, and only then is its
 * service factory looked up, a service created and called, and the service destroyed. On the way
 * out the framework is stopped and the caller's context class loader is restored. packBundle and
 * add build the jar from class path resources and compiled activator classes. The framework keeps
 * its state in a storage folder under the working folder.
 */
package pl.edu.sybeto.synat.platform.osgi.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.IOUtils;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.business.services.osgi.impl.BusinessServicesActivator;
import pl.edu.sybeto.synat.container.deploy.builder.OsgiServiceFactoryContext;
import pl.edu.sybeto.synat.integration.tests.services.dummy.DummyService;
import pl.edu.sybeto.synat.platform.osgi.activator.SpringContextBundleActivator;

/**
 * Does the host's part for the business services bundle: packs the bundle (its manifest with the
 * Bundle-Activator header, its bundle.xml, service context, JAXB provider entry and schema mapping from {@code osgi/business-services},
 * and its activator classes), starts the OSGi framework (Equinox), installs and starts the bundle,
 * then creates its dummy service through the service factory that the activator registered.
 * <p>
 * Argument: the working folder (default {@code target/osgi-example}).
 */
public final class OsgiBundleHostExample {

    private static final Logger LOG = LoggerFactory.getLogger(OsgiBundleHostExample.class);

    /**
     * A class path prefix, not part of the jar entry names: the entries take the name that follows
     * it.
     */
    private static final String BUNDLE_RESOURCES = "osgi/business-services/";

    /** Packages of the host's class path that bundles see; the activator packages come from the bundle itself. */
    private static final String BOOT_DELEGATION = "java.*,javax.*,sun.*,com.sun.*,org.*,ch.*,net.*,"
            + "pl.edu.sybeto.synat.api.*,pl.edu.sybeto.synat.common.*,pl.edu.sybeto.synat.application.*,"
            + "pl.edu.sybeto.synat.platform.osgi.impl,pl.edu.sybeto.synat.integration.tests.services.dummy";

    private OsgiBundleHostExample() {
    }

    /**
     * Returns the service id and someMethod's answer joined by ": ", and logs the same text.
     */
    public static String run(File workFolder) throws Exception {
        File bundleJar = packBundle(new File(workFolder, "business-services.jar"));
        Map<String, String> configuration = new HashMap<String, String>();
        configuration.put("org.osgi.framework.storage", new File(workFolder, "storage").getAbsolutePath());
        // onFirstInit empties the storage folder when the framework first initialises, so bundles
        // installed by an earlier run under the same folder are not reused.
        configuration.put("org.osgi.framework.storage.clean", "onFirstInit");
        configuration.put("org.osgi.framework.bootdelegation", BOOT_DELEGATION);
        // Makes the framework's own class loader the parent of bundle class loaders. That is where
        // the boot-delegated host packages come from.
        configuration.put("osgi.parentClassloader", "fwk");
        // the framework and the bundle's context set the thread's context class loader: the host keeps its own
        ClassLoader hostClassLoader = Thread.currentThread().getContextClassLoader();
        // Takes the first FrameworkFactory found on the class path.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(configuration);
        framework.start();
        try {
            Bundle bundle = framework.getBundleContext().installBundle(bundleJar.toURI().toString());
            bundle.start();
            // Logs ACTIVE by name and any other state as its numeric value.
            LOG.info("Bundle {} is {}", bundle.getSymbolicName(), bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : bundle.getState());

            OsgiServiceFactoryContext factoryContext = new OsgiServiceFactoryContext();
            factoryContext.setBundleContext(framework.getBundleContext());
            // The factory comes from the OSGi service registry, where the bundle's activator
            // registered it while the bundle started. It therefore has to come after bundle.start.
            SpringContextServiceFactory factory = factoryContext.getServiceFactory("business-services", "dummyService");
            SpringContextServiceReference reference = factory.create("Osgi_Dummy_Service", new HashMap<String, String>(),
                    new HashMap<String, String>());
            DummyService service = (DummyService) reference.getLocalService();
            String answer = service.getServiceId() + ": " + service.someMethod("osgi");
            LOG.info("Service created from the bundle's Spring context: {}", answer);
            // The service is destroyed before its bundle is stopped.
            reference.destroy();
            bundle.stop();
            return answer;
        } finally {
            // Runs on failure as well. waitForStop waits at most 10000 ms for the framework to
            // finish stopping.
            framework.stop();
            framework.waitForStop(10000);
            Thread.currentThread().setContextClassLoader(hostClassLoader);
        }
    }

    /**
     * Reads the manifest before opening the jar, because JarOutputStream writes the manifest as
     * the jar's first entry.
     */
    private static File packBundle(File jar) throws IOException {
        jar.getParentFile().mkdirs();
        ClassLoader loader = OsgiBundleHostExample.class.getClassLoader();
        Manifest manifest;
        try (InputStream in = loader.getResourceAsStream(BUNDLE_RESOURCES + "META-INF/MANIFEST.MF")) {
            manifest = new Manifest(in);
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            for (String resource : new String[] { "bundle.xml", "dummy-service-context.xml",
                    "META-INF/services/javax.xml.bind.JAXBContext", "META-INF/spring.schemas" }) {
                add(out, resource, loader.getResourceAsStream(BUNDLE_RESOURCES + resource));
            }
            for (Class<?> type : new Class<?>[] { BusinessServicesActivator.class, SpringContextBundleActivator.class }) {
                // A class name maps to its class file. For example, a.b.C becomes a/b/C.class,
                // which is both the class path resource and the entry name inside the bundle.
                String name = type.getName().replace('.', '/') + ".class";
                add(out, name, loader.getResourceAsStream(name));
            }
        }
        return jar;
    }

    /**
     * Closes the input stream in the finally, whether the copy succeeds or fails.
     */
    private static void add(JarOutputStream out, String name, InputStream in) throws IOException {
        try {
            out.putNextEntry(new JarEntry(name));
            IOUtils.copy(in, out);
            out.closeEntry();
        } finally {
            in.close();
        }
    }

    public static void main(String[] args) throws Exception {
        // Without an argument the working folder is target/osgi-example, relative to the current
        // directory.
        System.out.println(run(new File(args.length > 0 ? args[0] : "target/osgi-example")));
    }
}
