/*
 * Captures request details for an audit entry once, at construction: client address, full URL,
 * referer header, session id and request URI, alongside a given user id. It keeps the request so
 * other parameters can be read later.
 */
package pl.edu.sybeto.synat.logic.services.audit.impl;

import javax.servlet.http.HttpServletRequest;

public class AuditRequestWrapper {
    
    private HttpServletRequest request;
    
    private String ip;
    private String url;
    private String referrelUrl;
    private String sessionId;
    private String userId;
    private String resourceId;
    
    public AuditRequestWrapper(String userId, HttpServletRequest request) {
        this.userId = userId;
        this.ip = request.getRemoteAddr();
        this.url = request.getRequestURL().toString();
        this.referrelUrl = request.getHeader("referer");
        // getSession() creates a session when none exists, so building a wrapper can start one.
        this.sessionId = request.getSession().getId();
        this.resourceId = request.getRequestURI().toString();
        this.request = request;
    }
    
    public String getIp() {
        return ip;
    }

    public String getUrl() {
        return url;
    }

    public String getReferrelUrl() {
        return referrelUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getResourceId() {
        return resourceId;
    }
    
    /**
     * Reads from the held request at call time, not from a value captured in the constructor.
     */
    public String getParameter(String key) {
        return request.getParameter(key);
    }
    
}
