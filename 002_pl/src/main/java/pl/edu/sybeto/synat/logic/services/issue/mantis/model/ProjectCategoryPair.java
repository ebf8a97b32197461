/*
 * Key type for the category bimap. Equality and hash use the project's id rather than the
 * ObjectRef itself, together with the category, so refs built from configuration and refs returned
 * by Mantis match whenever their ids agree. Being mutable, a pair should not be changed while it
 * sits in a map.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis.model;

import java.util.Objects;

import biz.futureware.mantisconnect.ObjectRef;

/**
 * A Mantis project and a category of it; two pairs are equal when the project ids and the
 * categories are.
 */
public class ProjectCategoryPair {

    private ObjectRef project;

    private String category;

    public ProjectCategoryPair() {
    }

    public ProjectCategoryPair(ObjectRef project, String category) {
        this.project = project;
        this.category = category;
    }

    public ObjectRef getProject() {
        return project;
    }

    public void setProject(ObjectRef project) {
        this.project = project;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A missing project gives a null id, so two project-less pairs with the same category are
     * equal.
     */
    private Object projectId() {
        return project == null ? null : project.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProjectCategoryPair)) {
            return false;
        }
        ProjectCategoryPair other = (ProjectCategoryPair) obj;
        return Objects.equals(projectId(), other.projectId()) && Objects.equals(category, other.category);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId(), category);
    }
}
