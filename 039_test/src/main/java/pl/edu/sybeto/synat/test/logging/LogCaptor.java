/*
 * Captures logback events that reach the root logger in memory. attach saves the root level,
 * raises it to ALL and adds a started capturing appender. detach restores the level and removes
 * and stops the appender; a flag guards it, so extra calls do nothing. getLoggedEvents detaches
 * before returning, so nothing more is captured until attach runs again.
 */
package pl.edu.sybeto.synat.test.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class LogCaptor {

    protected Level previousLevel;
    
    protected CapturingAppender capturingAppender = new CapturingAppender();
    
    protected boolean attached = false;
    
    class CapturingAppender extends AppenderBase<ILoggingEvent>{

        protected List<ILoggingEvent> loggedEvents = new LinkedList<ILoggingEvent>();
        
        public void reset() {
            loggedEvents.clear();
        }
        
        @Override
        protected void append(ILoggingEvent eventObject) {
            // The events are read after logging, when the MDC of the logging thread may be gone.
            eventObject.prepareForDeferredProcessing();
            loggedEvents.add(eventObject);
        }

        public List<ILoggingEvent> getLoggedEvents() {
            return loggedEvents;
        }
        
    }
    
    public void attach() {
        // Drops events from an earlier capture, since the same appender and list are reused.
        capturingAppender.getLoggedEvents().clear();
        Logger root = getRootLogger();
        previousLevel = root.getLevel();
        root.setLevel(Level.ALL);
        root.addAppender(capturingAppender);
        // AppenderBase passes events to append only while the appender is started.
        capturingAppender.start();
        attached = true;
    }
    
    public List<ILoggingEvent> getLoggedEvents() {
        detach();
        // Returns the appender's own list, which the next attach clears.
        return capturingAppender.getLoggedEvents();
    }
    
    public void detach() {
        if (attached) {
            Logger root = getRootLogger();
            root.setLevel(previousLevel);
            root.detachAppender(capturingAppender);
            capturingAppender.stop();
            attached = false;
        }
    }

    private Logger getRootLogger() {
        Logger root = (Logger)LoggerFactory.getLogger("ROOT");
        return root;
    }

}
