/*
 * Records resource views and content downloads as INFO audit entries through the injected
 * PortalAuditService, under the service ids "resourceView" and "resourceDownload". Each method
 * gathers string parameters into a map and names no request parameters to log. Exceptions while
 * collecting or auditing are caught and logged as warnings with their stack trace, so auditing
 * problems do not reach the caller.
 */
package pl.edu.sybeto.synat.logic.services.audit.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.YStructureUtil;
import pl.edu.sybeto.synat.logic.services.audit.PortalAuditService;
import pl.edu.sybeto.synat.logic.services.audit.ResourceAudit;

/**
 * Default implementation of ResourceAudit
 * 
 *
 */

public class ResourceAuditImpl implements ResourceAudit {
    
    private Logger logger = LoggerFactory.getLogger(ResourceAuditImpl.class);
    
    private PortalAuditService portalAuditService;
    
    public ResourceAuditImpl(PortalAuditService portalAuditService) {
        this.portalAuditService = portalAuditService;
    }

    /**
     * @See {@link ResourceAudit#resourceVisit(String, pl.edu.sybeto.model.bwmeta.y.YElement)}
     */
    @Override
    public void resourceVisit(String eventType, YElement yElement) {

        try {
            
            Map<String, String> parameters = new HashMap<String, String>();
            // A null element yields no elementId but is still passed to the ancestor lookups below
            // and still audited.
            if(yElement != null) {
                parameters.put("elementId", yElement.getId());
            }
            
            // Each lookup takes a hierarchy class and level; a null result leaves its key out, so
            // the entry holds only the book, journal or conference ids that were found.
            String bookId = YStructureUtil.getAncestorInStructure(yElement, "bwmeta1.hierarchy-class.hierarchy_Book", "bwmeta1.level.hierarchy_Book_Book");
            if(bookId != null){
                parameters.put("bookId", bookId);
            }
            
            String journalId = YStructureUtil.getAncestorInStructure(yElement, "bwmeta1.hierarchy-class.hierarchy_Journal", "bwmeta1.level.hierarchy_Journal_Journal");
            if(journalId != null){
                parameters.put("journalId", journalId);
            }
            
            String conferenceId = YStructureUtil.getAncestorInStructure(yElement, "bwmeta1.hierarchy-class.hierarchy_Conference", "bwmeta1.level.hierarchy_Conference_Conference");
            if(conferenceId != null){
                parameters.put("conferenceId", conferenceId);
            }
            
            // Null request parameter names means no request parameters beyond the audit service's
            // own fields are asked for.
            portalAuditService.audit(AuditEntry.Level.INFO, "resourceView", eventType, parameters, null);
        } catch (Exception e) {
            printStackTraceToLogger("Log error during resourceVisit", e);
        }
    }
    
    /**
     * @See {@link ResourceAudit#contentDownload(String, String, boolean)}
     */
    @Override
    public void contentDownload(String elementId, String partId, boolean viewOnline) {
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            if(elementId != null) {
                parameters.put("elementId", elementId);
            }
            if(partId != null) {
                parameters.put("partId", partId);
            }
            // viewOnline is always recorded, as "true" or "false", whereas null ids are simply
            // omitted.
            parameters.put("viewOnline", Boolean.toString(viewOnline));
            portalAuditService.audit(AuditEntry.Level.INFO, "resourceDownload", "partContent", parameters, null);
        } catch (Exception e) {
            printStackTraceToLogger("Log error during contentDownload", e);
        }
        
    }
    
    /**
     * Method to print StackTrace of exception to logger.warn
     * @param msg - Message logged with error
     * @param e - Exception to print
     */
    private void printStackTraceToLogger(String msg, Exception e) {
        
        // The stack trace is rendered into a string so it goes out through the logger's {}
        // placeholder on a new line after the message.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        logger.warn(msg + "\n{}", sw.toString());
    }
}
