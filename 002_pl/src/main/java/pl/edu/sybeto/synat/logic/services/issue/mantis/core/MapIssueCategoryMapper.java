/*
 * Looks categories up in a Guava BiMap: forwards by portal category to get the Mantis project and
 * category, backwards through inverse() to get the portal category. A bimap keeps its values
 * unique, so each project-category pair maps back to exactly one portal category, and putting an
 * equal pair under a second key throws IllegalArgumentException.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import biz.futureware.mantisconnect.ObjectRef;

import pl.edu.sybeto.synat.logic.services.issue.mantis.model.ProjectCategoryPair;

/**
 * Category mapping held in a map of portal categories to Mantis project categories.
 */
public class MapIssueCategoryMapper implements IssueCategoryMapper {

    /**
     * Empty by default, so every lookup returns null until a map is set.
     */
    private BiMap<String, ProjectCategoryPair> categoryMap = HashBiMap.create();

    public void setCategoryMap(BiMap<String, ProjectCategoryPair> categoryMap) {
        this.categoryMap = categoryMap;
    }

    protected BiMap<String, ProjectCategoryPair> getCategoryMap() {
        return categoryMap;
    }

    @Override
    public String getMantisCategory(String portalCategory) {
        ProjectCategoryPair pair = categoryMap.get(portalCategory);
        return pair == null ? null : pair.getCategory();
    }

    @Override
    public ObjectRef getMantisProject(String portalCategory) {
        ProjectCategoryPair pair = categoryMap.get(portalCategory);
        return pair == null ? null : pair.getProject();
    }

    @Override
    public String getPortalCategory(ObjectRef mantisProject, String mantisCategory) {
        // The lookup pair compares by project id and category only, so a project ref with another
        // name still matches.
        return categoryMap.inverse().get(new ProjectCategoryPair(mantisProject, mantisCategory));
    }
}
