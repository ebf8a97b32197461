package pl.edu.sybeto.synat.services.audit;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.api.services.audit.AuditData;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

/**
 * Klasa zawierajaca dane potrzebne do pelnego audytowania zadan przychodzacych z przegladarki Klasa zawiera informacje
 * o stronie na ktorej umieszczony zostal involk kontrolera oraz zwiazane z nim dane przeslane w requescie
 * 
 */

public class AuditRequestWrapper implements AuditData {

    //Obiekt zadania
    private HttpServletRequest request;

    //Serwis uzytkownika
    private UserAuthenticationService userAuthenticationService;

    private String ip;
    private String url;
    private String referrelUrl;

    private String sessionId;

    private String userId;

    private String resourceId;

    /**
     * @param userAuthenticationService
     */
    public AuditRequestWrapper(UserAuthenticationService userAuthenticationService) {
        this.userAuthenticationService = userAuthenticationService;
    }

    @Override
    public void setData(Object object) {
        // The argument must be an HttpServletRequest. Everything except request parameters is
        // copied here, so the getters return what the last setData call read. getSession() creates
        // a session if none exists, and referrelUrl is null when the header is absent.
        this.request = (HttpServletRequest) object;
        ip = request.getRemoteAddr();
        url = request.getRequestURL().toString();
        referrelUrl = request.getHeader("referer");
        sessionId = request.getSession().getId();
        userId = userAuthenticationService.getCurrentCredentials().getLogin();
        resourceId = request.getRequestURI().toString();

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

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.api.services.audit.AuditData#getParameter(java.lang.String)
     */
    @Override
    public String getParameter(String key) {
        // Reads the request stored by the last setData call at the moment of the call. It fails
        // before setData has run.
        return request.getParameter(key);
    }

}
