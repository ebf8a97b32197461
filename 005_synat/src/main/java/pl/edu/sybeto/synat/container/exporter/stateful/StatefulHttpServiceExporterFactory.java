/*
 * Wraps HTTP request handlers so that, for the length of each request, the shared stateful scope
 * delegates to Spring's session scope, then returns to whatever scope was current before.
 * setStatefulScope must be called before any wrapped request runs.
 */
package pl.edu.sybeto.synat.container.exporter.stateful;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.request.SessionScope;

import pl.edu.sybeto.synat.api.services.StatefulScope;

public class StatefulHttpServiceExporterFactory {

    private static final Logger logger = LoggerFactory.getLogger(StatefulHttpServiceExporterFactory.class);

    private StatefulScope statefulScope;

    /**
     * One instance serves every wrapper, because SessionScope finds the session through the
     * request attributes bound to the current thread rather than through its own fields.
     */
    private final Scope sessionScope = new SessionScope();

    public void setStatefulScope(StatefulScope statefulScope) {
        this.statefulScope = statefulScope;
    }

    public HttpRequestHandler createWrapper(final HttpRequestHandler handler) {
        return new HttpRequestHandler() {

            @Override
            public void handleRequest(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
                Scope previousScope = statefulScope.getCurrectScope();
                statefulScope.setCurrentScope(sessionScope);
                logger.debug("Before executing request in session {}", request.getSession(false));
                try {
                    handler.handleRequest(request, response);
                } finally {
                    // Restoring the previous value instead of clearing it keeps nested wrapped
                    // calls correct; getSession(false) never creates a session, so these logs may
                    // show null.
                    statefulScope.setCurrentScope(previousScope);
                    logger.debug("After executing request in session {}", request.getSession(false));
                }
            }
        };
    }
}
