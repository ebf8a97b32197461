/*
 * Builds a ResourceInfo holding an ISSN, EISSN or ISBN and a cover date for a YElement. Each value
 * is taken from the element when it is there; otherwise it comes from the ancestors in the
 * element's structures, visited from the closest one outward. Values are never overwritten once
 * known, because fillResourceInfoDirect only fills an identifier or date while it is still
 * missing. The same ResourceInfo can be passed in repeatedly to accumulate data, and the boolean
 * result says whether both parts are now present.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureDataUtil;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.ResourceInfo;

/**
 * Create {@link ResourceInfo} based on Y models.
 */
public class ResourceInfoCreator {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private StructureDataUtil structureDataUtil;

    // --------------------- SPRING-DM --------------------
    
    public void setStructureDataUtil(StructureDataUtil structureDataUtil) {
        this.structureDataUtil = structureDataUtil;
    }
    
    // ------------------- LOGIC --------------------------
    
    public ResourceInfo createResourceInfo(YElement element) {
        ResourceInfo resourceInfo = new ResourceInfo();
        fillResourceInfo(element, resourceInfo);
        return resourceInfo;
    }

    /**
     * Fill information about the {@code element} (and, if needed, its ancestors) and return true if the resource info
     * has both an identifier and a date.
     * 
     * @param element
     *            - element to obtain the information about
     * @param resourceInfo
     *            - object to fill the data in
     * @return true if there is no need to further search for some information about the element
     */
    public boolean fillResourceInfo(YElement element, ResourceInfo resourceInfo) {
        if (element != null) {
            // The cast exposes getIds, getAttributes and getDate, which the helpers use for both
            // elements and ancestors.
            fillResourceInfoDirect((AbstractElementInfo<?>) element, resourceInfo);
            if (!hasFullData(resourceInfo)) {
                // Ancestors are consulted only when the element alone did not yield both an
                // identifier and a date.
                tryToFindInAncestors(element, resourceInfo);
            }
        }
        return hasFullData(resourceInfo);
    }

    // ---------------- PRIVATE ---------------------
    
    private void fillResourceInfoDirect(AbstractElementInfo<?> element, ResourceInfo resourceInfo) {
        // All three schemes are read together from the same source, and only while no identifier
        // is known. This keeps the element's own identifiers, or a closer ancestor's, ahead of
        // farther ones.
        if (!resourceInfo.hasAnyIdentifier()) {
            resourceInfo.setIssn(getId(element, "bwmeta1.id-class.ISSN"));
            resourceInfo.setEissn(getId(element, "bwmeta1.id-class.EISSN"));
            resourceInfo.setIsbn(getId(element, "bwmeta1.id-class.ISBN"));
        }
        // The date uses its own guard, so it may come from a different ancestor than the
        // identifiers.
        if (!resourceInfo.isDateKnown()) {
            resourceInfo.setDate(tryToFindCoverDateTime(element));
        }
    }

    private void tryToFindInAncestors(YElement element, ResourceInfo resourceInfo) {
        List<YStructure> structures = element.getStructures();
        for (YStructure structure : structures) {
            // Copying before the reverse leaves the structure's own ancestor list in its original
            // order.
            List<YAncestor> ancestors = new ArrayList<YAncestor>(structure.getAncestors());
            // walk ancestors starting from the closest one
            Collections.reverse(ancestors);

            // The loop keeps going after the data is complete, but the guards in
            // fillResourceInfoDirect stop later ancestors from replacing values.
            for (YAncestor ancestor : ancestors) {
                fillResourceInfoDirect((AbstractElementInfo<?>) ancestor, resourceInfo);
            }
        }
    }

    private boolean hasFullData(ResourceInfo resourceInfo) {
        return resourceInfo.hasAnyIdentifier() && resourceInfo.isDateKnown();
    }

    private LocalDate tryToFindCoverDateTime(AbstractElementInfo<?> element) {
        LocalDate result = null;
        YDate yDate = tryToFindCoverYDate(element);
        if (yDate != null) {
            try {
                // If conversion fails, result stays null, so the date remains unknown and an
                // ancestor may still supply it.
                result = YModelUtils.convertYToLocalDate(yDate);
            } catch (Exception e) {
                // date can't be read
            }
        }
        return result;
    }

    private YDate tryToFindCoverYDate(AbstractElementInfo<?> element) {
        // An "issued" date is preferred over a "published" one; the method returns null when
        // neither exists.
        YDate issuedYDate = element.getDate("issued");
        if (issuedYDate != null) {
            return issuedYDate;
        } else {
            return element.getDate("published");
        }
    }

    private String getId(AbstractElementInfo<?> element, String scheme) {
        List<String> ids = element.getIds(scheme);
        // Two or more ids in the scheme log a message and return null without checking attributes.
        // Exactly one id is returned as is. With no ids, attributes under the same scheme are used
        // by the same rule: a single attribute gives its value, and none or several give null.
        if (ids.size() > 1) {
            logger.debug("Element {} has more then one id within scheme {}", element, scheme);
        } else if (ids.size() == 1) {
            return ids.iterator().next();
        } else {
            List<YAttribute> attributes = element.getAttributes(scheme);
            if (attributes.size() > 1) {
                logger.debug("Element {} has more then one attribute with id {}", element, scheme);
            } else {
                if (attributes.size() == 1) {
                    return attributes.iterator().next().getValue();
                }
            }
        }
        return null;
    }

}
