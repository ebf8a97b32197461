/*
 * Puts into the model the disciplines of science attached to an element and the fields of science
 * those disciplines belong to. The element's discipline ids are matched against the full
 * discipline list from DisciplineService, and each match is paired with its parent field from the
 * service's field list. It also exposes the content details; disciplineService must be injected
 * before render runs.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.ContentHandlerUtils;

/**
 * Common disciplines page handler.
 */
public abstract class CommonDisciplinesPageHandler extends ElementDetailPageHandlerBase {
    
    /**
     * Supplies both the complete discipline list and the list of fields of science that are used
     * as parents.
     */
    private DisciplineService disciplineService;
    
    @Override
    public String render(Model model, ElementMetadata yElementMetadata, HttpServletRequest request, Locale locale) {
        super.render(model, yElementMetadata, request, locale);
        
        YElement yElement = (YElement) yElementMetadata.getContent();
        
        // These ids decide which of the service's disciplines belong to this element.
        List<String> disciplinesIds = resourceDisplayUtils.fetchDisciplineIds(yElement);
        Set<DisciplineOfScience> fields = new HashSet<DisciplineOfScience>();
        Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();
        
        // The matching is nested: every known discipline is checked, and each match scans the
        // whole field list, so the cost grows with disciplines times fields.
        for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
            if (disciplinesIds.contains(disciplineData.getId())) {
                // Both collections are HashSets, so a field shared by several disciplines of the
                // element is kept only once, as defined by the equals and hashCode of
                // DisciplineOfScience.
                disciplines.add(disciplineData);
                
                for (DisciplineOfScience parent : disciplineService.getFieldsOfScience()) {
                    // A field is added when its id equals the discipline's parent id; a discipline
                    // whose parent id is null matches no field.
                    if(parent.getId().equals(disciplineData.getParentId()))
                        fields.add(parent);
                }
            }
        }
        
        model.addAttribute("disciplinesFields", fields);
        model.addAttribute("disciplinesDisciplines", disciplines);
        
        new ContentHandlerUtils(resourceDisplayUtils, relatedDisplayUtils).exposeContentDetails(yElement, model);
        
        return "";
    }

    // ---------------------- SETTERS ------------------------
    
    
    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }
}
