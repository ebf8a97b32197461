/*
 * Loads the portal's root and dispatcher XML contexts as a parent–child hierarchy and runs
 * requests through MockMvc with the security filter chain added. The static block sets system
 * properties when the class initializes, which happens before the Spring test support loads the
 * contexts that read them. One test opens the registration form, posts bad values in the same
 * session and expects the validators' messages in the page. The other posts an empty login and
 * expects a forward to /login carrying the filter's message.
 */
package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Through the portal's own contexts (root and dispatcher, with the security filter chain):
 * a wrong registration form and an empty login form show the validators' messages.
 */
@WebAppConfiguration("029_synat/src/main/webapp")
@ContextHierarchy({
    // The root context is the parent; the dispatcher context named "portal" is its child, and that
    // child is what gets autowired below.
    @ContextConfiguration(name = "root", locations = "classpath:portal/portal-root-context.xml"),
    @ContextConfiguration(name = "portal", locations = "classpath:portal/portal-servlet.xml") })
public class PortalContextJobTest extends AbstractTestNGSpringContextTests {

    static {
        // files of this run (licence cache, uploads) in a folder of their own
        System.setProperty("portal.data.dir", "target/portal-test-data-" + System.nanoTime());
        // the portal's database (user profiles, licensing, ...) in memory, shared with the console's job tests
        System.setProperty("portal.db.url", "jdbc:hsqldb:mem:synat_portal;sql.syntax_pgs=true");
        // The driver and dialect have to fit the HSQLDB in-memory URL set above.
        System.setProperty("portal.db.driver", "org.hsqldb.jdbc.JDBCDriver");
        System.setProperty("portal.db.dialect", "org.hibernate.dialect.HSQLDialect");
    }

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeClass
    public void setUpMvc() {
        // Without the filter chain the login URL and the security messages would never be handled.
        Filter security = context.getBean("springSecurityFilterChain", Filter.class);
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(security).build();
    }

    @Test
    public void wrongRegistrationShowsValidatorMessages() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The POST reuses the session in which the form was opened.
        mvc.perform(get("/user/register").session(session)).andExpect(status().isOk());
        mvc.perform(post("/user/register").session(session).param("email", "not-an-address").param("password", "a")
                .param("passwordCheck", "b"))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("Enter a valid e-mail address.")))
            .andExpect(content().string(containsString("Enter your first name.")));
    }

    @Test
    public void emptyLoginShowsFilterMessage() throws Exception {
        // The forward to /login and the request attribute come from the security filter's failure
        // handling, not from a controller.
        mvc.perform(post("/j_spring_security_check").param("j_username", "").param("j_password", "x"))
            .andExpect(forwardedUrl("/login"))
            .andExpect(request().attribute("SPRING_SECURITY_LAST_EXCEPTION", hasProperty("message", is("Enter your e-mail."))));
    }
}
