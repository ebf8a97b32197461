/*
 * Serves the resource discipline page and returns the "/resourcesDisciplines" view. It puts the
 * resource search configuration, the fields of science and the disciplines into the model. The
 * discipline service must be injected through the required setter before any request.
 */
package pl.edu.sybeto.synat.portal.web.main;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Controller for main resources page
 * 
 * 
 */
@Controller
public class MainResourcesController {

    protected Logger logger = LoggerFactory.getLogger(MainResourcesController.class);
    private DisciplineService disciplineService;

    @RequestMapping("/resource_page/disciplines")
    public String disciplinesHandle(Model model)
    {
        logger.debug("Main resources View");

        model.addAttribute("searchConf", SearchType.RESOURCE);
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

        return "/resourcesDisciplines";
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService)
    {
        this.disciplineService = disciplineService;
    }

}
