/*
 * Runs an embedded Jetty server that deploys a CAS web application on a given port and context
 * path, then notifies listeners. Callers set the port, path, WAR source and init parameters
 * through the setters, then call start(). start() wires the connector and web app context, starts
 * the server and calls each CasServerListener in order. The WAR comes from getWarPath: either an
 * explicit location or a copy of a Maven artifact in a temporary directory. stop() is both the
 * public shutdown and the cleanup step when start fails.
 */
package pl.edu.sybeto.synat.cas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.ops4j.pax.exam.CoreOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasServerStarter {

    private static final String DEFAULT_HTTP_PORT = "9080";

    private static final String DEFAULT_CONTEXT_PATH = "/cas";

    private static final String DEFAULT_CAS_GROUP_ID = "org.jasig.cas";

    private static final String DEFAULT_CAS_ARTIFACT_ID = "synat-cas-server-webapp";

    private static final String DEFAULT_CAS_VERSION = "3.5.1";

    /**
     * Kept as text and parsed only in start, so a non-numeric value fails there with
     * NumberFormatException before the server is started.
     */
    private String httpPort = DEFAULT_HTTP_PORT;

    private String contextPath = DEFAULT_CONTEXT_PATH;

    private String casGroupId = DEFAULT_CAS_GROUP_ID;

    private String casArtifactId = DEFAULT_CAS_ARTIFACT_ID;

    private String casVersion = DEFAULT_CAS_VERSION;

    /** Folder or WAR of the CAS web app to deploy instead of the Maven artifact (system property cas.server.webapp). */
    private String webappLocation = System.getProperty("cas.server.webapp");

    /**
     * Each entry becomes a servlet init parameter of the web app context in start; setting a key
     * again keeps only the last value.
     */
    private Map<String, String> casServerProperties = new HashMap<>();

    /**
     * The getter hands out this list itself, so callers can add listeners to it directly; start
     * iterates whatever list is held at that moment.
     */
    private List<CasServerListener> casServerListeners = new ArrayList<>();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final Server server;

    private final ServerConnector connector;

    private final WebAppContext context;

    /**
     * The server, connector and context are built once here and only configured in start, so the
     * setters must be called before start to take effect.
     */
    public CasServerStarter() {
        server = new Server();
        server.setStopAtShutdown(true);
        connector = new ServerConnector(server);
        context = new WebAppContext();
    }

    /**
     * Exceptions are logged rather than thrown, so start can call this while handling a failure
     * without hiding the original exception.
     */
    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            logger.error("Exception reported", e);
        }
    }

    public void start() {
        server.setConnectors(new Connector[] { connector });
        connector.setPort(Integer.parseInt(httpPort));

        context.setContextPath(contextPath);
        // Parent-first class loading lets classes on the launching classpath win over those
        // packaged inside the WAR.
        context.setParentLoaderPriority(true);
        // May copy the WAR from Maven; a failure here is thrown before the try block below, so the
        // server is not stopped for it.
        context.setWar(getWarPath());

        for (Map.Entry<String, String> property : casServerProperties.entrySet()) {
            context.setInitParameter(property.getKey(), property.getValue());
        }

        server.setHandler(context);
        // A failed start is logged, stops the server and is rethrown as an unchecked exception.
        try {
            server.start();
            // Listeners run only after server.start returns, in list order; a failing listener
            // skips the rest and fails the start.
            for (CasServerListener casServerListener : casServerListeners) {
                casServerListener.casServerStarted();
            }
        } catch (Exception e) {
            logger.error("Exception reported", e);
            stop();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the web app location when one is set; otherwise copies the CAS WAR artifact,
     * resolved through its Maven coordinates, into a temporary directory and returns the path of the copy.
     */
    protected String getWarPath() {
        // An explicit location skips the Maven lookup entirely, and the group, artifact and
        // version settings are then ignored.
        if (webappLocation != null) {
            return webappLocation;
        }
        String mvnWarUrl = CoreOptions.maven().groupId(casGroupId).artifactId(casArtifactId)
            .version(casVersion).type("war").getURL();

        // The directory name is fixed, so every run writes the same cas.war and overwrites the
        // previous copy.
        File casWarDir = new File(System.getProperty("java.io.tmpdir") + File.separator + "cas");
        casWarDir.mkdir();
        // Deletion hooks run in reverse order of registration, so cas.war is removed before its
        // directory, which must be empty to be deleted.
        casWarDir.deleteOnExit();
        File casWar = new File(casWarDir, "cas.war");
        casWar.deleteOnExit();

        try {
            // The property must be set before new URL below, so that java.net.URL can find the
            // pax-url handler for the Maven scheme instead of rejecting the URL as malformed.
            System.setProperty("java.protocol.handler.pkgs", "org.ops4j.pax.url");
            URL warURL = new URL(mvnWarUrl);
            InputStream is = warURL.openStream();
            FileOutputStream os = new FileOutputStream(casWar);

            // The finally block closes both streams whether or not the copy succeeds.
            try {
                IOUtils.copy(is, os);
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(os);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return casWar.getAbsolutePath();
    }

    public String getWebappLocation() {
        return webappLocation;
    }

    public void setWebappLocation(String webappLocation) {
        this.webappLocation = webappLocation;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getCasGroupId() {
        return casGroupId;
    }

    public void setCasGroupId(String casGroupId) {
        this.casGroupId = casGroupId;
    }

    public String getCasArtifactId() {
        return casArtifactId;
    }

    public void setCasArtifactId(String casArtifactId) {
        this.casArtifactId = casArtifactId;
    }

    public String getCasVersion() {
        return casVersion;
    }

    public void setCasVersion(String casVersion) {
        this.casVersion = casVersion;
    }

    public void setCasServerProperty(String key, String value) {
        casServerProperties.put(key, value);
    }

    /**
     * Merges into the existing map: keys absent from the argument stay, and keys present in it are
     * overwritten.
     */
    public void setCasServerProperties(Map<String, String> properties) {
        casServerProperties.putAll(properties);
    }

    public List<CasServerListener> getCasServerListeners() {
        return casServerListeners;
    }

    public void setCasServerListeners(List<CasServerListener> casServerListeners) {
        this.casServerListeners = casServerListeners;
    }
}
