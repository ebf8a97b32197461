/*
 * Serves as the base class for job tests that run the portal's XML contexts against the shared
 * container's services with the "local-mail" profile. Its static block sets the system properties
 * those contexts read, because class initialization runs before the Spring test support loads
 * them. It also starts a NerfStandIn on a free port. setUpPortal builds MockMvc with the security
 * filter chain. It then waits for the registry to list the user catalog and for the JMS broker's
 * port to accept connections. registerAndLogIn uses this to register, activate through the mailed
 * link and log in, returning that session.
 */
package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.testng.annotations.BeforeClass;

import com.icegreen.greenmail.util.GreenMail;

import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.container.SharedContainer;
import standins.nerf.NerfStandIn;

/**
 * The portal's own contexts (root and dispatcher, with the security filter chain) on the shared container's services
 * and the local mail server (and the NERF stand-in), and a user who registered, followed the mailed activation link
 * and logged in.
 */
@WebAppConfiguration("029_synat/src/main/webapp")
@ActiveProfiles("local-mail")
@ContextHierarchy({
    @ContextConfiguration(name = "root", locations = "classpath:portal/portal-root-context.xml"),
    @ContextConfiguration(name = "portal", locations = "classpath:portal/portal-servlet.xml") })
public abstract class PortalJobTestBase extends AbstractTestNGSpringContextTests {

    static {
        // the container's own MongoDB servers (collections, content editor) on free ports, if it is not started yet
        for (String port : new String[] { "collections.mongoPort", "contentEditor.mongoPort" }) {
            // A value set earlier is kept, so an already started container and the portal agree on
            // the port.
            if (System.getProperty(port) == null) {
                // freePort binds port 0, reads the port the system picked and closes the socket
                // again.
                System.setProperty(port, Integer.toString(freePort()));
            }
        }
        // Removes a single trailing slash from the container's URL.
        System.setProperty("portal.registry.url", SharedContainer.url().replaceAll("/$", ""));
        // the portal reads the store's records from the container's store database
        System.setProperty("portal.store.mongodb.port", System.getProperty("store.mongodb.port"));
        // The nanoTime suffix gives each run its own data folder.
        System.setProperty("portal.data.dir", "target/portal-test-data-" + System.nanoTime());
        // the portal's database (user profiles, licensing, ...) in memory, shared with the console's job tests
        System.setProperty("portal.db.url", "jdbc:hsqldb:mem:synat_portal;sql.syntax_pgs=true");
        System.setProperty("portal.db.driver", "org.hsqldb.jdbc.JDBCDriver");
        System.setProperty("portal.db.dialect", "org.hibernate.dialect.HSQLDialect");
        // GreenMail listens on these ports, and the portal's mail sending is pointed at them.
        System.setProperty("portal.mail.port", Integer.toString(freePort()));
        System.setProperty("portal.mail.pop3.port", Integer.toString(freePort()));
        // the title-group licence data refresh every second
        System.setProperty("portal.titlegroups.refreshMillis", "1000");
        // the NERF service: its stand-in on a free port
        try {
            // The server is started before its URL is published, so the contexts find it running.
            int nerf = freePort();
            new NerfStandIn(nerf).start();
            System.setProperty("portal.nerf.url", "http://127.0.0.1:" + nerf + "/nerf");
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one, since a static initializer cannot
            // throw a checked exception; class initialization then fails.
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected WebApplicationContext context;

    // The in-process mail server bean; registerAndLogIn reads the activation mail from it.
    @Autowired
    protected GreenMail localMailServer;

    protected MockMvc mvc;

    @BeforeClass
    public void setUpPortal() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
        // the registry reads the container's services every 10 s; the services' events need the JMS broker listening
        ServiceRegistryFacade registry = context.getBean(ServiceRegistryFacade.class);
        // Polls up to 60 times at 500 ms, about 30 seconds, for the user catalog to appear in the
        // registry; on timeout it goes on without failing.
        for (int i = 0; i < 60 && registry.getService("UserCatalog", UserCatalog.class) == null; i++) {
            Thread.sleep(500);
        }
        // The first listed location of the JMS broker service provides the host and port to wait
        // for.
        ServiceDescriptor broker = context.getBean(ServiceRegistry.class).lookupService("synat-jms-broker", "0.0.1", "portal",
                new String[] { "jms" });
        URI brokerUri = broker.getServiceLocations().get(0).getLocation();
        // The same 30-second polling, now until a TCP connection to the broker succeeds.
        for (int i = 0; i < 60 && !listening(brokerUri.getHost(), brokerUri.getPort()); i++) {
            Thread.sleep(500);
        }
    }

    /** Registers the address, follows the mailed activation link and logs in; gives the logged user's session. */
    protected MockHttpSession registerAndLogIn(String email) throws Exception {
        // Counts the messages already received, so the new mail is at index received even when
        // earlier tests sent mail to the same server.
        int received = localMailServer.getReceivedMessages().length;
        MockHttpSession registration = new MockHttpSession();
        mvc.perform(get("/user/register").session(registration));
        mvc.perform(post("/user/register").session(registration).param("email", email).param("name", "Jane")
                .param("surname", "Doe").param("password", "secret123").param("passwordCheck", "secret123")
                .param("dataProcessingAgree", "true"))
            .andExpect(view().name("/user/register/complete"));

        MimeMessage[] messages = localMailServer.getReceivedMessages();
        // Exactly one new message must have arrived, addressed to the registered e-mail.
        assertEquals(messages.length, received + 1);
        assertEquals(messages[received].getAllRecipients()[0].toString(), email);
        // The token is taken from the first text/plain part as a run of word characters and
        // hyphens after "actionToken=".
        Matcher link = Pattern.compile("actionToken=([\\w-]+)").matcher(text(messages[received]));
        assertTrue(link.find());

        MockHttpSession visitor = new MockHttpSession();
        // The GET shows the activation page; the POST in the same session carries out the action.
        mvc.perform(get("/action/execute.action").session(visitor).param("actionToken", link.group(1)))
            .andExpect(view().name("/user/activateProcess"));
        mvc.perform(post("/action/execute.action").session(visitor).param("actionToken", link.group(1)));

        // Logs in without a session; getSession(false) returns the session the security chain
        // created on success, without making a new one.
        return (MockHttpSession) mvc.perform(post("/j_spring_security_check").param("j_username", email)
                .param("j_password", "secret123")).andExpect(redirectedUrl("/")).andReturn().getRequest().getSession(false);
    }

    /** The plain text of a message (its first text/plain part). */
    protected static String text(Part part) throws Exception {
        // A text/plain part is returned directly as its string content.
        if (part.isMimeType("text/plain")) {
            return (String) part.getContent();
        }
        // Multipart content is searched depth first, in part order; the first text/plain part
        // found wins.
        if (part.getContent() instanceof Multipart) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = text(multipart.getBodyPart(i));
                if (text != null) {
                    return text;
                }
            }
        }
        // Reached when neither this part nor any part nested in it is text/plain.
        return null;
    }

    // A successful connect means something listens there; the socket is closed at once by
    // try-with-resources.
    private static boolean listening(String host, int port) {
        try (Socket socket = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int freePort() {
        // Port 0 lets the system pick any free port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
