/*
 * Enriches audit events raised during an HTTP request and forwards them to a wrapped AuditService.
 * audit reads the current request from RequestContextHolder, loads it into an AuditData bean taken
 * from the application context, and builds an escaped list of request details, chosen request
 * parameters and method parameters. setApplicationContext must run before audit, which reads the
 * stored context. Outside a request nothing is forwarded and null is returned.
 */
package pl.edu.sybeto.synat.services.audit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import pl.edu.sybeto.synat.api.services.audit.AuditData;
import pl.edu.sybeto.synat.api.services.audit.AuditService;
import pl.edu.sybeto.synat.api.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Implementacja serwisu audytujacego portal
 * 
 * <p>
 * Implementacja polega na wykorzystaniu innej implementacji udostepniajacej metode audytujaca oraz zweryfikowania czy
 * audytowany event pochodzi z requesta http i uzupelnieniu go.
 * </p>
 */
public class PortalAuditServiceImpl implements PortalAuditService, ApplicationContextAware{

    private ApplicationContext applicationContext;

    private AuditService auditService;

    public PortalAuditServiceImpl(AuditService auditService) {
        this.auditService = auditService;
    }

    @Override
    public String getServiceId() {
        // Prefixes the wrapped service's id, so a wrapped id of "db" yields "portaldb".
        return "portal" + auditService.getServiceId();
    }

    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters, String[] requestParameterNames) {
        String eventId = null;
        // Null when the current thread is not bound to a request, e.g. a background job; eventId
        // then stays null and the wrapped service is never called.
        RequestAttributes ra = RequestContextHolder.getRequestAttributes();
        if (ra != null) {
            AuditData auditData = applicationContext.getBean(AuditData.class);
            // The bean copies what it needs from the request, so it must be filled before its
            // getters are read below.
            auditData.setData(((ServletRequestAttributes) ra).getRequest());
            List<String> auditDataList = addEscapedRequestParameters(requestParameterNames, auditData);
            // Method parameters go after the request entries: six fixed entries, then the request
            // parameters found, then the method parameters.
            auditDataList.addAll(addEscapedMethodParameters(methodParameters));

            eventId = auditService.audit(level, serviceId, eventType, auditDataList.toArray(new String[auditDataList.size()]));
        }

        return eventId;
    }

    private List<String> addEscapedRequestParameters(String[] requestParameterNames, AuditData auditData) {
        List<String> auditDataList = new ArrayList<String>();
        auditDataList.add(escapeString("[ip=" + auditData.getIp() + "]"));
        auditDataList.add(escapeString("[url=" + auditData.getUrl() + "]"));
        auditDataList.add(escapeString("[referrelUrl=" + auditData.getReferrelUrl() + "]"));
        auditDataList.add(escapeString("[sessionId=" + auditData.getSessionId() + "]"));
        auditDataList.add(escapeString("[userId=" + auditData.getUserId() + "]"));
        auditDataList.add(escapeString("[resourceId=" + auditData.getResourceId() + "]"));
        // Names missing from the request are skipped; a null array makes this loop throw
        // NullPointerException.
        for (String rpn : requestParameterNames) {
            String requestParameterValue = auditData.getParameter(rpn);
            if (requestParameterValue != null) {

                auditDataList.add(escapeString("[" + rpn + "=" + requestParameterValue + "]"));
            }
        }
        return auditDataList;
    }

    private List<String> addEscapedMethodParameters(String[] methodParameters) {
        List<String> result = new ArrayList<String>();
        int i = 1;
        for (String s : methodParameters) {
            // Only the value is escaped here, and numbering starts at 1: args {"a","b"} give
            // "[methodParameter1=a]" and "[methodParameter2=b]".
            result.add("[methodParameter" + (i++) + "=" + escapeString(s) + "]");
        }
        return result;
    }

    private String escapeString(String s) {
        // Java-style escaping turns quotes, backslashes and newlines into escape sequences, so
        // each entry stays on one line.
        return StringEscapeUtils.escapeJava(s);
    }
    
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        
    }

}
