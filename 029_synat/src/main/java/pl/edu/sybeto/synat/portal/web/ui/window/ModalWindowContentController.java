/*
 * Serves modal window content by id. The modalId parameter selects a ModalConfig from the injected
 * map, its appenders fill the model, and its view name is returned for rendering.
 */
package pl.edu.sybeto.synat.portal.web.ui.window;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.portal.web.ui.model.ModelPropertyAppender;

/**
 * This controller is used for calling of Modal windows described in the configuration 
 */
@Controller
public class ModalWindowContentController {

    /**
     * Keyed by the modalId request parameter. It must be set before any request arrives, since the
     * setter is marked required.
     */
    private Map<String, ModalConfig> configuration;

    @RequestMapping(value = "modalWindowDemo", method = RequestMethod.GET)
    public String modalWindowDemo() {
        return "/modal/demo";
    }

    @RequestMapping(value = "fetchModalWindowContent", method = { RequestMethod.GET, RequestMethod.POST })
    public String fetchModalWindowContent(@RequestParam String modalId, Model model, HttpServletRequest request, Locale locale) {
        if (configuration.containsKey(modalId)) {
            ModalConfig modalConfig = configuration.get(modalId);
            // Appenders run in list order and each gets the same model, locale and request, so a
            // later appender sees attributes added by earlier ones.
            for (ModelPropertyAppender appender : modalConfig.getAppenders()) {
                appender.append(model, locale, request);
            }
            model.addAttribute("modalId", modalId);
            return modalConfig.getViewName();
        }
        // An id absent from the map adds nothing to the model and yields an empty view name.
        return "";
    }

    @Required
    public void setConfiguration(Map<String, ModalConfig> configuration) {
        this.configuration = configuration;
    }
    
}
