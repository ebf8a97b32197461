package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import biz.futureware.mantisconnect.ObjectRef;

/**
 * Maps the portal's issue categories to the Mantis projects and their categories, and back.
 */
public interface IssueCategoryMapper {

    /**
     * In MapIssueCategoryMapper, both lookups give null for a portal category that has no mapping.
     */
    String getMantisCategory(String portalCategory);

    ObjectRef getMantisProject(String portalCategory);

    /** The portal category of the Mantis project's category; null when none maps to it. */
    String getPortalCategory(ObjectRef mantisProject, String mantisCategory);
}
