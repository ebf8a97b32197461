/*
 * Serves the discipline pages for resources and for collections. Each handler first calls
 * provideDisciplines to put the matching discipline and its field of science into the model. It
 * then lets its own SearchHandler fill the same model for the same id, and returns a fixed view
 * name. The group route only returns a view name and builds no model.
 */
package pl.edu.sybeto.synat.portal.web.main;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.portal.web.search.SearchHandler;

@Controller
public class DisciplinesController {

	protected Logger					logger	= LoggerFactory.getLogger(DisciplinesController.class);
	
	private SearchHandler				disciplinesSearchViewHandler;
	private SearchHandler				collectionsByDisciplineSearchViewHandler;
	
	private DisciplineService			disciplineService;
	
	
	@RequestMapping("/disciplines/{id}/resource")
	public String disciplinesHandle(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
	    provideDisciplines(id, model);
	    
		// The handler receives the raw path id, not the discipline resolved above.
		disciplinesSearchViewHandler.buildModel(id, model, request, locale);
		
		return "/resource/discipline/search";
	}
	
	@RequestMapping("/disciplines/{id}/collection")
	public String collectionDisciplinesHandle(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        provideDisciplines(id, model);

		collectionsByDisciplineSearchViewHandler.buildModel(id, model, request, locale);
		
		return "/collection/discipline/search";
	}
	
	@RequestMapping("/disciplines/{id}/group")
	public String groupDisciplinesHandle(@PathVariable String id, Model model, HttpServletRequest request, Locale locale) {
		return "/site-in-developmnet";
	}
	
	protected void provideDisciplines(String resourceId, Model model){

	    // The id may name a discipline or a whole field of science, so disciplines are searched
	    // first.
	    List<DisciplineOfScience> disciplines = disciplineService.getDisciplines();

	    DisciplineOfScience searchDiscipline = null;
	    for (DisciplineOfScience discipline : disciplines) {
	        if(resourceId.equals(discipline.getId())){
	            searchDiscipline = discipline;
	            break;
	        }
	    }

	    List<DisciplineOfScience> fieldsOfScience = disciplineService.getFieldsOfScience();
	    DisciplineOfScience searchFieldOfScience = null;

	    // When no discipline matched, the id is tried directly as a field of science, and the
	    // "discipline" attribute stays null.
	    if(searchDiscipline==null){
	        for (DisciplineOfScience fieldOfScience : fieldsOfScience) {
	            if(resourceId.equals(fieldOfScience.getId())){
	                searchFieldOfScience = fieldOfScience;
	                break;      
	            }
	        }   
	    } else{
	        // For a matched discipline, its field is found through its parent id. For example, a
	        // discipline with parent id "F1" selects the field whose id is "F1".
	        for (DisciplineOfScience fieldOfScience : fieldsOfScience) {
	            if(searchDiscipline.getParentId().equals(fieldOfScience.getId())){
	                searchFieldOfScience = fieldOfScience;
                    break;                  
	            }
	        }
	    }

	    // Both attributes are always added. Either may be null; both are null when the id matches
	    // neither list.
	    model.addAttribute("fieldOfScience", searchFieldOfScience);
	    model.addAttribute("discipline", searchDiscipline);
	}

	@Required
	public void setDisciplinesSearchViewHandler(SearchHandler disciplinesSearchViewHandler) {
		this.disciplinesSearchViewHandler = disciplinesSearchViewHandler;
	}

	@Required
	public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}
	
	@Required
	public void setCollectionsByDisciplineSearchViewHandler(SearchHandler collectionsByDisciplineSearchViewHandler) {
		this.collectionsByDisciplineSearchViewHandler = collectionsByDisciplineSearchViewHandler;
	}
}
