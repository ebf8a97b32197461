/*
 * Puts two display flags for a resource into the Spring MVC model: whether the element has
 * renderable parts, and whether it has chapters.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtils;

public class ContentHandlerUtils {
    
    private ResourceDisplayUtils resourceDisplayUtils;
    private RelatedDisplayUtils relatedDisplayUtils;
    
    public ContentHandlerUtils(ResourceDisplayUtils resourceDisplayUtils, RelatedDisplayUtils relatedDisplayUtils) {
        this.resourceDisplayUtils = resourceDisplayUtils;
        this.relatedDisplayUtils = relatedDisplayUtils;
    }
    
    public void exposeContentDetails(YElement yElement, Model model) {
        model.addAttribute("hasRenderableContent", resourceDisplayUtils.hasRenderableParts(yElement));
        // hasChaptersContent asks whether the element is an ancestor at the level of its current
        // book hierarchy position; elements with no book structure, or no current position in it,
        // get false.
        if (yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Book") != null && yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Book").getCurrent() != null) {
            model.addAttribute("hasChaptersContent", relatedDisplayUtils.verifyIfIsSomeoneAncestor(yElement.getId(), yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Book").getCurrent().getLevel()));
        } else {
            model.addAttribute("hasChaptersContent", false);
        }
    }

}
