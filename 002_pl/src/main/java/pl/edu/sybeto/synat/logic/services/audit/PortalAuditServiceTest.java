/*
 * Unit test of PortalAudit2ServiceImpl that uses Mockito mocks for the request attributes and the
 * user credentials, plus an Audit2MockService that captures what is forwarded. One test checks
 * that the service id reaches the captured map; the other only requires that all-null arguments
 * raise no exception.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import org.junit.Assert;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.services.audit.impl.PortalAudit2ServiceImpl;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

public class PortalAuditServiceTest {

    @Mock
    private ServletRequestAttributes attrs;
    
    @Mock
    private UserAuthenticationService userAuthenticationService;
    
    private Audit2MockService auditService;

    private PortalAuditService portalAuditService;

    @BeforeMethod
    public void before() {
        // Fills the @Mock fields for each test method; this must come before the lines below use
        // the mocks.
        MockitoAnnotations.initMocks(this);
        // Binds the mocked request attributes to the current thread through RequestContextHolder,
        // so code that reads the request context during an audit finds them.
        RequestContextHolder.setRequestAttributes(attrs);
        // Every credentials lookup returns a logged-in user with a fixed login, id and loopback
        // address.
        Mockito.when(userAuthenticationService.getCurrentCredentials()).thenReturn(LoggedUserData.logged("testLogin", "testUserId", "127.0.0.1"));
        auditService = new Audit2MockService();
        // The service is built fresh for each test, so the captured map holds only that test's
        // call.
        portalAuditService = new PortalAudit2ServiceImpl(auditService, userAuthenticationService);
    }
    
    /**
     *  Sprawdza, czy audit wywołuje metodę audita w auditService.
     */
    @Test
    public void shouldInvokeAuditMethod() throws Exception {
        portalAuditService.audit(AuditEntry.Level.INFO, "testServiceId", "testType", new String[] {"1"}, null);
        Assert.assertNotNull(auditService.getMap());
        Assert.assertEquals(auditService.getMap().get("serviceId"), "testServiceId");
    }
    
    @Test
    public void shouldRunWithoutExceptions() throws Exception {
        // Every argument is null, including level and service id; the test passes if no exception
        // escapes.
        portalAuditService.audit(null, null, null, (String[]) null, null);
    }
}
