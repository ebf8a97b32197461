package pl.edu.sybeto.synat.logic.services.audit.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.joda.time.LocalDateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import pl.edu.sybeto.synat.api.services.audit.Audit2Service;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.logic.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

/**
 * Default implementation of {@link PortalAuditService}.
 * 
 *
 */

public class PortalAudit2ServiceImpl implements PortalAuditService {
    
    /**
     * Log output appears under the PortalAuditService category, not this class's name.
     */
    private Logger logger = LoggerFactory.getLogger(PortalAuditService.class);
    
    private Audit2Service auditService;
    
    private UserAuthenticationService userAuthenticationService;
    
    public PortalAudit2ServiceImpl(Audit2Service auditService, UserAuthenticationService userAuthenticationService) {
        this.auditService = auditService;
        this.userAuthenticationService = userAuthenticationService;
    }
    
    @Override
    public String getServiceId() {
        return "portalAudit2Service";
    }
    
    /*===================================================
     * Low-level interface. More general audit methods  *
     *==================================================*/
    
    /**
     * @see PortalAuditService#audit(AuditEntry.Level, String, String, Map, String[])
     */
    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> methodParameters, String[] requestParameterNames) {

        return auditLog(level, serviceId, eventType, methodParameters, requestParameterNames);
    }

    @Override
    public String audit(AuditEntry.Level level, String serviceId, String eventType, String[] methodParameters, String[] requestParameterNames) {

        // Array entries become keys methodParameter1, methodParameter2 and so on before they reach
        // auditLog.
        return auditLog(level, serviceId, eventType, PortalAudit2ServiceUtils.convertMethodParametersToMap(methodParameters), requestParameterNames);
    }
    
    /**
     * Method to audit object using {@link Audit2Service}.
     * If any errors occur then warning will be logged.
     * @param level
     * @param serviceId
     * @param eventType
     * @param methodParameters
     * @param requestParameterNames
     * @return Unique ID, archieved from {@link UUID#randomUUID()}
     */
    private String auditLog(AuditEntry.Level level, String serviceId, String eventType, Map<String, String> methodParameters,
            String[] requestParameterNames) {

        // Any failure while building or sending the entry is only logged as a warning. The caller
        // still gets an ID.
        try {
            RequestAttributes ra = RequestContextHolder.getRequestAttributes();
            // Outside a thread bound to a request nothing is audited, yet an ID is still returned.
            if (ra != null) {
                
                Map<String, String> map = new HashMap<String, String>();
                map.put("timestamp", new LocalDateTime().toString());
                map.put("level", level.name());
                map.put("serviceId", serviceId);
                map.put("eventType", eventType);
                // Method parameters go in after the fixed keys, so a parameter named "level" or
                // "timestamp" replaces those values. A null map throws here, and the entry is
                // dropped by the catch below.
                map.putAll(methodParameters);
                
                // Only servlet requests add request data. Other request types are audited with the
                // fixed keys and method parameters alone.
                if (ra instanceof ServletRequestAttributes) {
                    HttpServletRequest request =((ServletRequestAttributes) ra).getRequest();
                    if(request != null) {
                        AuditRequestWrapper auditData = new AuditRequestWrapper(
                            userAuthenticationService.getCurrentCredentials().getLogin(),
                            request);
                        // Request data goes in last and replaces any method parameter with the
                        // same key, such as "ip" or "userId".
                        map.putAll(addRequestParameters(requestParameterNames, auditData));
                    }
                }
                
                auditService.audit(map);
            }
        } catch (Exception e) {
            logger.warn( e.getMessage());
        }

        
        // The returned ID is random and is not put into the audited map.
        return UUID.randomUUID().toString();
    }
    
    /**
     * 
     * The result map will always contain request parameters:
     * <ul>
     *   <li>ip</li>
     *   <li>url</li>
     *   <li>referralUrl</li>
     *   <li>sessionId</li>
     *   <li>userId</li>
     *   <li>resourceId</li>
     * </ul>
     * it will also contain a key for every requestParameterName if that
     * parameter is in request.
     *  
     * @param requestParameterNames - Names of the parameters to log from request
     * @param auditData - Data from request
     * @return Map containing request parameters
     */
    private Map<String, String> addRequestParameters(String[] requestParameterNames,
            AuditRequestWrapper auditData) {
        // These six keys are always present, though values such as the referrer may be null. Note
        // the key spelling "referralUrl".
        Map<String, String> map = new HashMap<String, String>();
        map.put("ip", auditData.getIp());
        map.put("url", auditData.getUrl());
        map.put("referralUrl", auditData.getReferrelUrl());
        map.put("sessionId", auditData.getSessionId());
        map.put("userId", auditData.getUserId());
        map.put("resourceId", auditData.getResourceId());
        if(requestParameterNames != null) {
            for(String rpn : requestParameterNames) {
                String requestParameterValue = auditData.getParameter(rpn);
                if(requestParameterValue != null) {
                    // Only parameters present in the request get a key. A requested name like "ip"
                    // replaces the fixed value set above.
                    map.put(rpn, requestParameterValue);
                }
            }
        }
        return map;
    }

}
