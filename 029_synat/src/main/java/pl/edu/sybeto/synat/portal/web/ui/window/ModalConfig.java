/*
 * Holds one modal window's setup, the view name to render and the appenders that fill the model
 * first, both filled in through setters by external configuration.
 */
package pl.edu.sybeto.synat.portal.web.ui.window;

import java.util.List;

import pl.edu.sybeto.synat.portal.web.ui.model.ModelPropertyAppender;

public class ModalConfig {

    private String viewName;
    
    private List<ModelPropertyAppender> appenders;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public List<ModelPropertyAppender> getAppenders() {
        return appenders;
    }

    public void setAppenders(List<ModelPropertyAppender> appenders) {
        this.appenders = appenders;
    }
    
}
