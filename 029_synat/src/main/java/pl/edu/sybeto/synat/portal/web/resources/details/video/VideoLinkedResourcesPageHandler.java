/*
 * Handles the linked resources tab of a video element page: isApplicable picks this handler for
 * the "linkedResources" tab when the content has no hierarchy levels or sits on the video
 * publication level, and render reuses the shared linked resources logic.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.video;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.hierarchy.utils.HierarchyUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.details.CommonLinkedResourcesPageHandler;

public class VideoLinkedResourcesPageHandler extends CommonLinkedResourcesPageHandler {

    @Override
    public boolean isApplicable(ElementMetadata element, String tabType) {
        return (HierarchyUtils.hasNoLevels(element.getContent()) || HierarchyUtils.isOnElementLevel(element.getContent(), new String[]{"bwmeta1.level.hierarchy_Publication_Video"}))
                && tabType != null && tabType.equals("linkedResources");
    }

    @Override
    @Audited(serviceId="videoLinkedResources", eventType="render")
    public String render(Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale) {
        // The parent fills the model; its view name is ignored and the video-specific one is
        // returned instead.
        super.render(model, metadata, request, locale);
        return "/resource/video/linkedResources";
    }
}
