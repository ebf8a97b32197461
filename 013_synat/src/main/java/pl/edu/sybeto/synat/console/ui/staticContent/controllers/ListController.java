/*
 * Renders the static document list, either with every document or with only those the service
 * returns for one prefix taken from the path, such as /static/list/help. Both handlers share the
 * view name and the staticDocuments model key, so one page shows either result; the service is set
 * through its setter.
 */
package pl.edu.sybeto.synat.console.ui.staticContent.controllers;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.container.services.StaticContentService;

@RequestMapping("/static")
public class ListController {
    private StaticContentService staticContentService;

    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView list() {
        ModelAndView modelAndView = new ModelAndView("container.console.staticContent.list");
        modelAndView.addObject("staticDocuments", staticContentService.listDocuments());
        return modelAndView;
    }

    @RequestMapping(value = "/list/{prefix}", method = RequestMethod.GET)
    public ModelAndView listWithPrefix(@PathVariable String prefix) {
        ModelAndView modelAndView = new ModelAndView("container.console.staticContent.list");
        // The prefix is a single path segment, so it cannot contain a slash.
        modelAndView.addObject("staticDocuments", staticContentService.listDocuments(prefix));
        return modelAndView;
    }

    public StaticContentService getStaticContentService() {
        return staticContentService;
    }

    public void setStaticContentService(StaticContentService staticContentService) {
        this.staticContentService = staticContentService;
    }
}
