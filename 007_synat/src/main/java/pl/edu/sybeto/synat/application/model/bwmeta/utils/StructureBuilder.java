package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;

/**
 * Completes the ancestors of an element in each of its hierarchies: every ancestor it names is
 * looked up, and the ancestors of that one (at levels the element lacks) are added, as are the names
 * of ancestors given without one. Subclasses say where elements are looked up.
 */
public abstract class StructureBuilder implements YElementEnricher {

    /**
     * @return the element with its structures completed, or null when there is no such element
     */
    public abstract YElement getElement(String objectId);

    /**
     * Completes the element's structures in place.
     *
     * @return the element
     */
    public YElement build(YElement element) {
        for (YStructure structure : element.getStructures()) {
            // Levels are collected first, so an inherited ancestor never replaces or duplicates a
            // level the element already has. The first ancestor added for a level wins.
            Set<String> levels = new HashSet<String>();
            for (YAncestor ancestor : structure.getAncestors()) {
                levels.add(ancestor.getLevel());
            }
            // The loop runs over a copy because addAncestor grows the list. Ancestors added here
            // are not looked up in this pass.
            for (YAncestor ancestor : new ArrayList<YAncestor>(structure.getAncestors())) {
                // Ancestors without identity, or pointing at the element itself, are not looked
                // up.
                if (ancestor.getIdentity() == null || ancestor.getIdentity().equals(element.getId())) {
                    continue;
                }
                YElement parent = getElement(ancestor.getIdentity());
                if (parent == null) {
                    continue;
                }
                // A parent's name is copied only into an ancestor that has none.
                if (ancestor.getNames().isEmpty() && parent.getOneName() != null) {
                    ancestor.addName(parent.getOneName());
                }
                YStructure parentStructure = parent.getStructure(structure.getHierarchy());
                // A parent that is not in this hierarchy still supplies the name, but no
                // ancestors.
                if (parentStructure == null) {
                    continue;
                }
                List<YAncestor> inherited = parentStructure.getAncestors();
                for (YAncestor grandAncestor : inherited) {
                    if (levels.add(grandAncestor.getLevel())) {
                        structure.addAncestor(grandAncestor);
                    }
                }
            }
        }
        return element;
    }

}
