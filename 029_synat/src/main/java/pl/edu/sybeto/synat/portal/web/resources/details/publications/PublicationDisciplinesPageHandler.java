/*
 * Renders the disciplines tab. The element's discipline ids are matched against the full
 * discipline list from the injected DisciplineService, and for each match its parent field of
 * science is looked up as well. The model gets two sets for the common disciplines view: one of
 * matched disciplines and one of their fields. The service must be set through the @Required
 * setDisciplineService before render runs.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of Disciplines tab in publication's detailed page.
 */
public class PublicationDisciplinesPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	/**
	 * Injected by the setter below; render uses it for both the discipline list and the
	 * field-of-science list.
	 */
	private DisciplineService disciplineService;

	public PublicationDisciplinesPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "disciplines" ));
	}

	@Override
	@Audited(serviceId = "publicationsDisciplines" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );

		YElement yElement = (YElement) metadata.getContent();
		List<String> disciplinesIds = resourceDisplayUtils.fetchDisciplineIds( yElement );
		Set<DisciplineOfScience> fields = new HashSet<DisciplineOfScience>();
		Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();

		// Ids that are not in the service's discipline list are dropped without notice. For each
		// matched discipline, every field of science is scanned and any whose id equals the
		// discipline's parentId is added. A discipline whose parent is not among the fields adds
		// no field. Example: ids [d1, d2], both with parent f1, give disciplines d1 and d2 and
		// fields holding f1.
		for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
			if (disciplinesIds.contains( disciplineData.getId() )) {
				disciplines.add( disciplineData );
				for (DisciplineOfScience parent : disciplineService.getFieldsOfScience()) {
					if (parent.getId().equals( disciplineData.getParentId() )) {
						fields.add( parent );
					}
				}
			}
		}
		model.addAttribute( "disciplinesFields", fields );
		model.addAttribute( "disciplinesDisciplines", disciplines );

		return "/resource/common/disciplines";
	}

	@Required
	public void setDisciplineService( DisciplineService disciplineService ) {
		this.disciplineService = disciplineService;
	}
}
