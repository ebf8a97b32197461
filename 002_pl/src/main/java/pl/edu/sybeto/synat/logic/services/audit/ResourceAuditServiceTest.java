/*
 * Tests ResourceAuditImpl by giving it an AuditServiceMockImpl and inspecting the last recorded
 * serviceId and parameter map. The download and view checks look only for values in the map, not
 * for the keys that hold them, and a third test passes nulls and expects no exception.
 */
package pl.edu.sybeto.synat.logic.services.audit;

import java.util.Map;

import org.junit.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.audit.impl.ResourceAuditImpl;

public class ResourceAuditServiceTest {
    
    private ResourceAudit resourceAudit;
    
    private AuditServiceMockImpl portalService;
    
    @BeforeMethod
    public void before() {
        // A fresh mock for each test, since it keeps only the values of the latest call.
        portalService = new AuditServiceMockImpl();
        resourceAudit = new ResourceAuditImpl(portalService);
    }
    
    /**
     * Spradza, czy generuje poprawne logi dla pobranych elementów.
     */
    @Test
    public void testContentDownload() throws Exception {
        String elementId = "testElementId";
        String partId = "testPartId";
        resourceAudit.contentDownload(elementId, partId, true);
        
        Assert.assertEquals("resourceDownload", portalService.getServiceId());
        Map<String, String> parameters = portalService.getParameters();
        Assert.assertTrue(parameters.containsValue(elementId));
        Assert.assertTrue(parameters.containsValue(partId));
        // The boolean flag is expected in its string form, so true must appear as "true".
        Assert.assertTrue(parameters.containsValue(new Boolean(true).toString()));
    }

    /**
     * Sprawdza, czy generuje poprawne logi dla obejrzanych elementów.
     */
    @Test
    public void testResourceVisitWithElementId() throws Exception {
        // YElement built from an id; the test expects that id among the recorded parameter values.
        resourceAudit.resourceVisit("testEventType", new YElement("testId"));
        
        Assert.assertEquals("resourceView", portalService.getServiceId());
        Map<String, String> parameters = portalService.getParameters();
        Assert.assertTrue(parameters.containsValue("testId"));
    }

    @Test
    public void shouldRunWithoutExceptions() throws Exception {
        // A null event type and element, and null ids for the download, must not throw.
        resourceAudit.resourceVisit(null, null);
        resourceAudit.contentDownload(null, null, true);
    }
}
